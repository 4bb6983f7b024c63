/*
 * Draws the dashed horizontal grid lines of the week chart as a plain View. SetInfo must run
 * first: it stores the label lists and view size, makes the x step one eighth of the width and the
 * y step a quarter of the plot height, and publishes both through XpgApplication. onDraw then
 * draws one line per y_list entry from the bottom up. reDraw swaps only the y values, and
 * onMeasure sizes the view from the stored screen size.
 */
package com.gizwits.aircondition.fragment.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.view.View;

import com.gizwits.framework.XpgApplication;

import java.util.List;

/**
 * 渲染主体
 */
public class ChartHorizontalLine_Week extends View {

    /**
     * Label lists stored by SetInfo; the size of y_list sets how many grid lines onDraw draws, and
     * onMeasure reads the size of x_list.
     */
    public List<String> x_list;
    public List<String> y_list;

    /**
     * xPoint is the left end of every line, YPoint the y of the lowest line, and YLength the plot
     * height; SetInfo replaces the 200 default.
     */
    public float xPoint = 0, YPoint = 0, YLength = 200;
    public float xLength;
    public float halfXLabel, eachYLabel;
    public float xScale, YScale;
    private int screenWidth, screenHeight;
    private float radio, xyExtra = 20, textSize = 11;


    private RectF rectF;
    private Paint lineXPaint,selectTextPaint,lineYPaint;
    private Paint selectBkgPaint,selectCirclePaint;
    /**
     * While this is empty, onDraw skips the selection background.
     */
    private String selectData = "";
    private Context context;

    public ChartHorizontalLine_Week(Context context) {
        super(context);
        this.context = context;
    }

    // 计算系数等特征量
    public void SetInfo(List<String> xValues, List<String> yValues,
                        int screenWidth_input, int screenHeight_input) {
        x_list = xValues;
        y_list = yValues;
        screenWidth = screenWidth_input;
        screenHeight = screenHeight_input;
        // Both operands are int, so the division truncates before it widens: a 1080 px width gives
        // 135, and 1000 px gives 125.
        xScale = screenWidth_input / 8;
        XpgApplication.xScale_week = xScale;
        xLength = screenWidth;  // total xLength of this View

        halfXLabel = xScale / 2;
        // YPoint sits 40 dp above the bottom and the plot spans the height less 50 dp, so the top
        // line lands 10 dp below the top; if those convert to 120 and 150 px, a 600 px height
        // gives YPoint 480, YLength 450 and YScale 112.5.
        YPoint = screenHeight_input - Tools.dip2px(context, 40);

        YLength = screenHeight - Tools.dip2px(context, 50);     //fixed Y axis
        YScale = YLength / (4);
        // The day, week, month and year charts all write this one static, so the chart whose
        // SetInfo runs last sets it.
        XpgApplication.yScale = YScale;

        textSize = Tools.dip2px(context, 11);

        // postInvalidate queues the redraw on the UI thread, so SetInfo may be called from another
        // thread.
        postInvalidate();
    }

    /**
     * Keeps the scales and sizes from SetInfo, and the next draw takes its line count from the new
     * list's size.
     */
    public void reDraw(List<String> yValues) {
        y_list = yValues;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        lineXPaint = new Paint();
        lineXPaint.setStyle(Style.STROKE);
        lineXPaint.setAntiAlias(true); // 锯齿不显示
        lineXPaint.setStrokeWidth(2);
        lineXPaint.setColor(Color.parseColor("#989a9e"));

        lineYPaint = new Paint();
        lineYPaint.setStyle(Style.STROKE);
        lineYPaint.setAntiAlias(true); // 锯齿不显示
        lineYPaint.setStrokeWidth(2);
        // Dashes are 5 px on and 5 px off, starting at a phase of 1.
        PathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        lineYPaint.setPathEffect(effects);
        lineYPaint.setColor(Color.parseColor("#bdbdbd"));

        selectTextPaint = new Paint();
        selectTextPaint.setStyle(Style.FILL_AND_STROKE);
        selectTextPaint.setAntiAlias(true); // 锯齿不显示
        selectTextPaint.setColor(Color.WHITE);
        selectTextPaint.setTextSize(textSize);

        selectBkgPaint = new Paint();
        selectBkgPaint.setStyle(Style.FILL_AND_STROKE);
        selectBkgPaint.setAntiAlias(true); // 锯齿不显示
        selectBkgPaint.setColor(Color.parseColor("#F6F6F6"));
        selectBkgPaint.setTextSize(textSize);

        selectCirclePaint = new Paint();
        selectCirclePaint.setStyle(Style.FILL_AND_STROKE);
        selectCirclePaint.setAntiAlias(true); // 锯齿不显示
        selectCirclePaint.setColor(Color.RED);
        selectCirclePaint.setTextSize(textSize);

        // Shades a band from xyExtra below the plot top down to rectF.bottom, with rectF giving
        // the left and right edges, only while selectData is non-empty.
        if (!selectData.equals("")) {
            canvas.drawRect(rectF.left, YPoint - YLength + xyExtra, rectF.right, rectF.bottom, selectBkgPaint);
        }

        // y_list is read with no null check, so SetInfo must come first. Line i is drawn at YPoint
        // - YScale * i, so five entries reach up to YPoint - YLength. Each line stops xScale/4
        // short of the right edge, at 1046.25 when xScale is 135.
        for (int i = 0; i < y_list.size(); i++) {
            //Y Axis
            canvas.drawLine(xPoint, YPoint - YScale * i, xPoint + xLength
                    - xScale/4, YPoint - YScale * i, lineYPaint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view grows to fit every x slot plus 50 px only when xLength exceeds screenWidth.
        // SetInfo sets the two equal, so after it the view is exactly screenWidth by screenHeight,
        // whatever the parent's specs.
        if (xLength>screenWidth){
            int with = (int) (x_list.size() * xScale + xPoint + 50);
            setMeasuredDimension(with, screenHeight);
        }else {
            setMeasuredDimension(screenWidth, screenHeight);
        }
    }

}
