/*
 * Single-series chart that takes its column width from XpgApplication.xScale_day.
 */
package com.gizwits.aircondition.fragment.shape;

import android.content.Context;

import com.gizwits.framework.XpgApplication;

import java.util.List;

/**
 * 日温度图：每条记录一列
 */
public class ZhuXingView_Day extends ZhuXingView {

	public ZhuXingView_Day(Context context) {
		super(context);
	}

	@Override
	float xScale() {
		return XpgApplication.xScale_day;
	}

	/** isLine 为 true 画折线，否则画柱形；isCentigrade 为 false 时数值以 °F 显示 */
	public void SetInfo(boolean isLine, List<PointBean> points, int width, int height,
			boolean isScroll, boolean isCentigrade) {
		// The null TextViews make touches show nothing, which keeps the base class from reading
		// series 1 and 2, which this chart lacks.
		setInfo(isLine, height, isCentigrade, null, null, null, points);
	}
}
