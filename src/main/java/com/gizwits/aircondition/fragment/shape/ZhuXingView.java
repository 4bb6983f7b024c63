/*
 * Draws up to three temperature series as bars or joined dots, one column per point. setInfo
 * stores the data and TextViews, then onMeasure sizes the view from the point count and the
 * subclass's xScale. onDraw lays the series side by side within each column, and a touch shows one
 * column's values. Subclasses only choose which XpgApplication column width applies.
 */
package com.gizwits.aircondition.fragment.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gizwits.framework.XpgApplication;
import com.velrotro.common.useful.DateUtil;

import java.util.List;

/**
 * 柱形图或折线图，画在 ChartHorizontalLine_* 的网格上：每个点在自己的列中，时间写在列下；
 * 多组数据在同一列中并排。基线为 20℃，每 yScale 为 5℃。
 */
abstract class ZhuXingView extends View {

	/** 各组数据的颜色：平均（或单组）、最高、最低 */
	private static final int[] COLORS = { Color.rgb(0x1E, 0x88, 0xE5),
			Color.rgb(0xE5, 0x39, 0x35), Color.rgb(0x43, 0xA0, 0x47) };

	private boolean isLine;
	/**
	 * Index 0 also supplies the time labels and the point count used for width and touch. COLORS
	 * has three entries, so at most three series can be drawn.
	 */
	private List<PointBean>[] series;
	private int height;
	private boolean isCentigrade;
	private TextView averageTemp, highTemp, lowTemp;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	ZhuXingView(Context context) {
		super(context);
	}

	/** 一列的宽度，由对应的 ChartHorizontalLine_* 写入 XpgApplication */
	abstract float xScale();

	/** series 依次为平均（或单组）、最高、最低；三个 TextView 可为 null */
	@SafeVarargs
	final void setInfo(boolean isLine, int height, boolean isCentigrade, TextView averageTemp,
			TextView highTemp, TextView lowTemp, List<PointBean>... series) {
		this.isLine = isLine;
		this.height = height;
		this.isCentigrade = isCentigrade;
		this.averageTemp = averageTemp;
		this.highTemp = highTemp;
		this.lowTemp = lowTemp;
		this.series = series;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Allows one column more than there are points: 7 points at an xScale of 60 give a width
		// of 480 pixels.
		setMeasuredDimension((int) (xScale() * (series[0].size() + 1)), height);
	}

	private String text(PointBean point) {
		// Rounds before converting: a y of "23.6" becomes 24, shown as 24℃ or, through
		// getCelToFah, as 75°F.
		int cel = Math.round(Float.parseFloat(point.getY()));
		return isCentigrade ? cel + "℃" : DateUtil.getCelToFah(cel) + "°F";
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float base = height - Tools.dip2px(getContext(), 40);
		// Each series gets one bar width, and one spare width is shared as gaps. Three series in a
		// 60-pixel column give bars 15 pixels wide.
		float bar = xScale() / (series.length + 1);
		paint.setTextSize(Tools.dip2px(getContext(), 9));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStrokeWidth(2);
		for (int s = 0; s < series.length; s++) {
			paint.setColor(COLORS[s]);
			float lastX = 0, lastY = 0;
			for (int i = 0; i < series[s].size(); i++) {
				PointBean point = series[s].get(i);
				// Centres the series around the column middle: with three series, the offsets are
				// -bar, 0 and +bar.
				float x = xScale() * (i + 0.5f) + (s - (series.length - 1) / 2f) * bar;
				// 低于 20℃ 的值画在基线上，不盖住下面的时间
				float y = Math.min(base, base - (Float.parseFloat(point.getY()) - 20) / 5 * XpgApplication.yScale);
				if (isLine) {
					if (i > 0) {
						canvas.drawLine(lastX, lastY, x, y, paint);
					}
					canvas.drawCircle(x, y, bar / 4 + 2, paint);
				} else {
					canvas.drawRect(x - bar / 2, y, x + bar / 2, base, paint);
				}
				canvas.drawText(text(point), x, y - 4, paint);
				lastX = x;
				lastY = y;
			}
		}
		paint.setColor(Color.GRAY);
		for (int i = 0; i < series[0].size(); i++) {
			canvas.drawText(series[0].get(i).getTime(), xScale() * (i + 0.5f),
					base + Tools.dip2px(getContext(), 20), paint);
		}
	}

	/** 点一列，在三个 TextView 中显示它的平均、最高、最低值 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Finds the column under the finger: an x of 130 with an xScale of 60 gives column 2.
		int i = (int) (event.getX() / xScale());
		// ZhuXingView_Day passes null TextViews, so the day chart never reaches series 1 and 2,
		// which it does not have.
		if (event.getAction() == MotionEvent.ACTION_DOWN && averageTemp != null
				&& i < series[0].size()) {
			averageTemp.setText(text(series[0].get(i)));
			highTemp.setText(text(series[1].get(i)));
			lowTemp.setText(text(series[2].get(i)));
		}
		return true;
	}
}
