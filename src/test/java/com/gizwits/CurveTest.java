/*
 * Drives CurveActivity against a local data server that start() fills with samples, then reads
 * each tab's labels and, by reflection, the chart's private series and isLine fields. open clicks
 * a tab and polls until its average label fills. pick sets the popup's number pickers with their
 * listeners notified, then waits for the chart view to be replaced. touch taps one chart column
 * and reads the labels. Several tests point XpgApplication.path at a one-answer HttpServer
 * instead; the data server from start() keeps running until stop().
 */
package com.gizwits;

import static com.gizwits.TestApp.await;
import static com.gizwits.TestApp.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gizwits.aircondition.R;
import com.gizwits.aircondition.activity.control.CurveActivity;
import com.gizwits.aircondition.fragment.shape.PointBean;
import com.gizwits.aircondition.fragment.shape.Tools;
import com.gizwits.framework.XpgApplication;
import com.gizwits.framework.utils.TimeMethodUtils;
import com.gizwits.stubs.DataServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The temperature-history screen. The data server holds, on today, this week's Saturday, this
 * month's last day and 15 December, samples of 22, 24 and 26 ℃; on 2013-01-01 samples of 18 ℃
 * at midnight and 28 ℃ at noon; on 2016-02-29 one of 30 ℃.
 */
@RunWith(RobolectricTestRunner.class)
public class CurveTest {

    /**
     * Created fresh in start() for each test and stopped in stop(); answering() redirects the app
     * away from it without stopping it.
     */
    private DataServer server;

    @Before
    public void start() throws Exception {
        // The sample days come from the clock, so the expected labels hold on whatever date the
        // test runs; the yyyy-MM-dd form is the one the sample times are built from.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        String today = day.format(c.getTime());
        // A LinkedHashSet drops a repeated day. When today is also Saturday, the month's last day
        // or 15 December, that day's three samples are added only once and its average stays 24.
        Set<String> days = new LinkedHashSet<String>();
        days.add(today);
        // Index 6 of cal2's week is its Saturday: cal2("2013-01-01") runs from Sunday 2012-12-30
        // to Saturday 2013-01-05, as theRangesRestOnWeeksMonthsAndYears checks.
        days.add(TimeMethodUtils.cal2(today).get(6));
        // Moves c to the month's last day; the next line reuses c's year for 15 December.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        days.add(day.format(c.getTime()));
        days.add(c.get(Calendar.YEAR) + "-12-15");
        // These fixed samples, outside the current period, back the picking tests. The two on
        // 2013-01-01 give average 23, high 28 and low 18; the single one on 2016-02-29 gives 30
        // for all three.
        StringBuilder samples = new StringBuilder("{\"time\":\"2013-01-01 00:00:00\",\"temperature\":18},"
                + "{\"time\":\"2013-01-01 12:00:00\",\"temperature\":28},"
                + "{\"time\":\"2016-02-29 10:00:00\",\"temperature\":30}");
        // Each day gets 22, 24 and 26 at 00:00, 08:00 and 20:00. Any period that holds only such
        // days therefore shows average 24, high 26 and low 22.
        for (String d : days) {
            samples.append(",{\"time\":\"" + d + " 00:00:00\",\"temperature\":22},{\"time\":\"" + d
                    + " 08:00:00\",\"temperature\":24},{\"time\":\"" + d + " 20:00:00\",\"temperature\":26}");
        }
        // No bindings or accounts are given; only the samples under d1 are used by these tests.
        server = TestApp.start("{\"bindings\":[],\"accounts\":{},\"samples\":{\"d1\":[" + samples + "]}}");
        // Set to the same id as the key the samples were stored under, so the two agree.
        XpgApplication.deviceDid = "d1";
    }

    @After
    public void stop() {
        // Stops only the data server from start(); each test stops the servers it makes with
        // answering() itself.
        server.stop();
    }

    /**
     * Reads a field by name whatever its visibility. It walks from the object's own class up
     * through its superclasses and takes the first, most derived class that declares the name.
     */
    private static Object field(Object object, String name) throws Exception {
        for (Class<?> c = object.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(object);
            } catch (NoSuchFieldException e) {
                continue;
            }
        }
    }

    /** The view of the tab shown now. */
    private static View shown(CurveActivity screen) {
        // The four tabs are children of R.id.content. Returns the first visible one, or null
        // before any tab has been shown.
        ViewGroup content = (ViewGroup) screen.findViewById(R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
                return content.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View chart(View tab) {
        // The chart is the first child of the zhuxing container; pick relies on a redraw putting a
        // new view object in that place.
        return ((ViewGroup) tab.findViewById(R.id.zhuxing)).getChildAt(0);
    }

    /** The chart's series: one for the day, average, maximum and minimum for the others. */
    private static List<?>[] series(View tab) throws Exception {
        // Unchecked cast of the chart's private series field; index 0 is the series whose size the
        // tests count.
        return (List<?>[]) field(chart(tab), "series");
    }

    /** Opens the screen on a tab and waits for its first load. */
    private static View open(CurveActivity screen, int tab) throws Exception {
        // shown(screen) is checked for null before text() is called, because no tab is visible
        // until the click has taken effect. The average label filling is the sign that the first
        // load has arrived.
        screen.findViewById(tab).performClick();
        await(() -> shown(screen) != null && text(shown(screen), R.id.averageTemp).length() > 0);
        // A further later(100) passes after the average appears and before the view is returned,
        // since callers read the chart and the other labels straight away.
        TestApp.later(100);
        return shown(screen);
    }

    /** Opens the calendar, picks the values, confirms and waits for the tab to redraw. */
    private static void pick(CurveActivity screen, int sure, int[] pickers, int[] values) throws Exception {
        // The calendar button opens a popup, and the shadow's latest popup window is the one it
        // just showed.
        screen.findViewById(R.id.calendar).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // NumberPicker.setValue does not notify the value-change listener, so the internal setter
        // is called with notify true to act like a user scroll. Values are raw picker values: for
        // example, 0 on np_year leads to 2013 in pickingADayIncludesItsMidnightSample.
        Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        for (int i = 0; i < pickers.length; i++) {
            set.invoke(popup.getContentView().findViewById(pickers[i]), values[i], true);
        }
        // The chart is captured before confirming. The wait ends once the tab holds a different
        // chart object, that is, once the new data has been drawn.
        View before = chart(shown(screen));
        popup.getContentView().findViewById(sure).performClick();
        await(() -> chart(shown(screen)) != before);
    }

    /** Touches column i of the chart and returns what the three labels then show. */
    private static String[] touch(View tab, int i) throws Exception {
        // Splits the width into one column more than there are entries and aims at the middle of
        // column i. For a 1300-pixel year chart with 12 entries, each column is 100 wide, so i =
        // 11 gives x = 1150; the tap lands 10 pixels below the top.
        float x = chart(tab).getWidth() / (series(tab)[0].size() + 1f) * (i + 0.5f);
        chart(tab).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        return labels(tab);
    }

    /** The average, high and low that the tab shows. */
    private static String[] labels(View tab) {
        return new String[] { text(tab, R.id.averageTemp), text(tab, R.id.highTemp), text(tab, R.id.lowTemp) };
    }

    /** Whether anything but the gray time labels is drawn under the year chart's base line in column i. */
    private static boolean drawnUnderBase(View chart, int i) {
        // Renders the chart into a bitmap. Real pixels are drawn only under the NATIVE graphics
        // mode set on pickingAYearShowsItsMonths.
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        // The 13 columns match the size + 1 split that touch() uses for a 12-entry year chart.
        float column = chart.getWidth() / 13f;
        // The base line is taken as 40 dp above the bottom. The scan runs from 2 px below it to 10
        // dp below it, inside column i only.
        int base = chart.getHeight() - Tools.dip2px(chart.getContext(), 40);
        for (int y = base + 2; y < base + Tools.dip2px(chart.getContext(), 10); y++) {
            for (int x = (int) (column * i); x < column * (i + 1); x++) {
                int p = bitmap.getPixel(x, y);
                // A pixel counts as coloured when its red, green and blue differ. Gray, white and
                // black have equal channels and are skipped, which lets the gray month numbers
                // pass.
                if (Color.red(p) != Color.green(p) || Color.green(p) != Color.blue(p)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Points the app at a server that answers every request with body, as a broken server might. */
    private static HttpServer answering(String body) throws Exception {
        // Port 0 takes a free port, and the context at / catches every path.
        HttpServer answer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answer.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // HttpServer sends no body for a length of -1, which the empty answer needs; a length
            // of 0 would mean a chunked body instead.
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        answer.start();
        // Overrides the base URL that pointed at the data server from start(). The caller stops
        // this server with stop(0) when done.
        XpgApplication.path = "http://127.0.0.1:" + answer.getAddress().getPort() + "/";
        return answer;
    }

    private static void awaitProgressClosed() throws Exception {
        // The latest dialog is taken to be the progress dialog of the tab or confirm just clicked.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static CurveActivity screen() {
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(CurveActivity.class).setup().get();
    }

    @Test
    public void theDayTabOpensOnTodayWithItsAverageLowHighAndABarPerSample() throws Exception {
        CurveActivity screen = screen();
        View day = open(screen, R.id.ll_day);
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月"
                + now.get(Calendar.DAY_OF_MONTH) + "日", text(day, R.id.monthdata));
        assertArrayEquals(new String[] { "24℃", "26℃", "22℃" }, labels(day));
        assertEquals(3, series(day)[0].size());
        assertEquals(false, field(chart(day), "isLine"));
        screen.findViewById(R.id.ivBack).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theWeekMonthAndYearTabsShowTheirPeriods() throws Exception {
        CurveActivity screen = screen();
        Calendar now = Calendar.getInstance();
        View week = open(screen, R.id.ll_week);
        assertEquals(7, series(week)[0].size());
        assertEquals("24℃", text(week, R.id.averageTemp));
        View month = open(screen, R.id.ll_month);
        assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), series(month)[0].size());
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月",
                text(month, R.id.monthdata));
        assertEquals("26℃", text(month, R.id.highTemp));
        View year = open(screen, R.id.ll_year);
        assertEquals(12, series(year)[0].size());
        assertEquals(now.get(Calendar.YEAR) + "年", text(year, R.id.yeardata));
        assertArrayEquals(new String[] { "24℃", "26℃", "22℃" }, touch(year, 11));
    }

    @Test
    public void pickingADayIncludesItsMidnightSample() throws Exception {
        CurveActivity screen = screen();
        View day = open(screen, R.id.ll_day);
        pick(screen, R.id.day_sure, new int[] { R.id.np_year, R.id.np_hour, R.id.np_minute }, new int[] { 0, 0, 0 });
        assertEquals("2013年1月1日", text(day, R.id.monthdata));
        assertArrayEquals(new String[] { "23℃", "28℃", "18℃" }, labels(day));
        assertEquals(2, series(day)[0].size());
    }

    @Test
    public void pickingTheFirstWeekShowsTheWeekAcrossNewYear() throws Exception {
        CurveActivity screen = screen();
        View week = open(screen, R.id.ll_week);
        pick(screen, R.id.week_sure, new int[] { R.id.week_date }, new int[] { 0 });
        assertEquals("2012年12月30日-2013年1月5日", text(week, R.id.weekdata));
        assertArrayEquals(new String[] { "23℃", "28℃", "18℃" }, touch(week, 2));
    }

    @Test
    public void pickingALeapFebruaryShowsItsTwentyNineDays() throws Exception {
        CurveActivity screen = screen();
        View month = open(screen, R.id.ll_month);
        pick(screen, R.id.month_sure, new int[] { R.id.year_date, R.id.month_data }, new int[] { 3, 1 });
        assertEquals("2016年2月", text(month, R.id.monthdata));
        assertEquals(29, series(month)[0].size());
        assertArrayEquals(new String[] { "30℃", "30℃", "30℃" }, touch(month, 28));
    }

    /**
     * The NATIVE mode below lets drawnUnderBase read real pixels from the drawn chart.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickingAYearShowsItsMonths() throws Exception {
        CurveActivity screen = screen();
        View year = open(screen, R.id.ll_year);
        // Year value 0 is 2013; column 0, January, holds both 2013-01-01 samples.
        pick(screen, R.id.year_sure, new int[] { R.id.year_date }, new int[] { 0 });
        assertEquals("2013年", text(year, R.id.yeardata));
        assertArrayEquals(new String[] { "23℃", "28℃", "18℃" }, touch(year, 0));
        // February has no sample: its 0 ℃ stays on the base line, above the month numbers
        assertFalse(drawnUnderBase(chart(year), 1));
    }

    @Test
    public void theToggleRedrawsLinesAndBars() throws Exception {
        CurveActivity screen = screen();
        View week = open(screen, R.id.ll_week);
        week.findViewById(R.id.quxian).performClick();
        assertEquals(true, field(chart(week), "isLine"));
        assertEquals(7, series(week)[0].size());
        week.findViewById(R.id.quxian).performClick();
        assertEquals(false, field(chart(week), "isLine"));
        assertEquals(screen.getResources().getDrawable(R.drawable.q_ioc).getConstantState(),
                week.findViewById(R.id.quxian).getBackground().getConstantState());
    }

    @Test
    public void fahrenheitConvertsEveryNumber() throws Exception {
        // Saved before the screen is built, so its very first load already uses °F.
        TestApp.prefs().edit().putBoolean("unit", false).commit();
        CurveActivity screen = screen();
        View day = open(screen, R.id.ll_day);
        assertArrayEquals(new String[] { "75°F", "79°F", "72°F", "104", "68", "°F" }, new String[] {
                text(day, R.id.averageTemp), text(day, R.id.highTemp), text(day, R.id.lowTemp),
                text(day, R.id.tv_weight_Value1), text(day, R.id.tv_weight_Value5), text(day, R.id.unit) });
        View year = open(screen, R.id.ll_year);
        assertArrayEquals(new String[] { "75°F", "79°F", "72°F" }, touch(year, 11));
    }

    @Test
    public void theRangesRestOnWeeksMonthsAndYears() {
        List<String> week = TimeMethodUtils.cal2("2013-01-01");
        assertEquals("2012-12-30", week.get(0));
        assertEquals("2013-01-05", week.get(6));
        assertEquals("2013/01/05", TimeMethodUtils.standardTime("2013/1/5"));
        List<String> ends = TimeMethodUtils.getWeekTime("2012/12/30-2013/01/05", false);
        assertEquals(7, ends.size());
        assertEquals("2012-12-30 23:59:59", ends.get(0));
        assertEquals("2013-01-05 00:00:00", TimeMethodUtils.getWeekTime("2012/12/30-2013/01/05", true).get(6));
        assertEquals("2016-02-29 23:59:59", TimeMethodUtils.MonthTime("2016", "02", false)[28]);
        assertEquals(28, TimeMethodUtils.MonthTime("2015", "02", true).length);
        assertEquals("2015-12-01 00:00:00", TimeMethodUtils.yearStartTime("2015")[11]);
        assertEquals("2016-02-29 23:59:59", TimeMethodUtils.yearEndTime("2016")[1]);
        assertEquals("2015-12-31 23:59:59", TimeMethodUtils.yearEndTime("2015")[11]);
    }

    @Test
    public void aRecreatedScreenShowsOneTabAndOnlyItsFragmentsListen() throws Exception {
        ActivityController<CurveActivity> controller = Robolectric.buildActivity(CurveActivity.class).setup();
        for (int tab : new int[] { R.id.ll_week, R.id.ll_month, R.id.ll_year, R.id.ll_day }) {
            open(controller.get(), tab);
        }
        int receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
        controller.recreate();
        CurveActivity screen = controller.get();
        idle();
        ViewGroup content = (ViewGroup) screen.findViewById(R.id.content);
        assertEquals(4, content.getChildCount());
        int visible = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            visible += content.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, visible);
        assertEquals(receivers, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
        View day = shown(screen);
        pick(screen, R.id.day_sure, new int[] { R.id.np_year, R.id.np_hour, R.id.np_minute }, new int[] { 0, 0, 0 });
        assertEquals("2013年1月1日", text(day, R.id.monthdata));
    }

    @Test
    public void aFailedMalformedOrEmptyAnswerClosesTheProgressOnEveryTab() throws Exception {
        for (String body : new String[] { "", "<html>", "{\"attrs\":[]}" }) {
            HttpServer answer = answering(body);
            CurveActivity screen = screen();
            for (int tab : new int[] { R.id.ll_day, R.id.ll_week, R.id.ll_month, R.id.ll_year }) {
                screen.findViewById(tab).performClick();
                awaitProgressClosed();
            }
            screen.findViewById(R.id.ll_day).performClick();
            screen.findViewById(R.id.calendar).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.day_sure).performClick();
            awaitProgressClosed();
            answer.stop(0);
        }
    }

    @Test
    public void theYearChartNamesEachEntryByItsMonth() throws Exception {
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        StringBuilder attrs = new StringBuilder();
        for (String end : new String[] { "2013-03-31 23:59:59", "2013-07-31 23:59:59" }) {
            attrs.append(attrs.length() > 0 ? "," : "").append("{\"avg\":22,\"max\":22,\"min\":22,\"stop\":")
                    .append(time.parse(end).getTime() / 1000).append("}");
        }
        HttpServer answer = answering("{\"attrs\":[" + attrs + "]}");
        View year = open(screen(), R.id.ll_year);
        assertEquals("3", ((PointBean) series(year)[0].get(0)).getTime());
        assertEquals("7", ((PointBean) series(year)[0].get(1)).getTime());
        answer.stop(0);
    }
}
