/*
 * Three-series chart whose column width comes from XpgApplication.xScale_year. It only forwards to
 * ZhuXingView.setInfo.
 */
package com.gizwits.aircondition.fragment.shape;

import android.content.Context;
import android.widget.TextView;

import com.gizwits.framework.XpgApplication;

import java.util.List;

/**
 * 平均、最高、最低三组并排的图，每段时间一列
 */
public class ThreeZhuXingView_Year extends ZhuXingView {

	public ThreeZhuXingView_Year(Context context) {
		super(context);
	}

	@Override
	float xScale() {
		return XpgApplication.xScale_year;
	}

	/** middle 为最高、left 为平均、right 为最低；点一列时三个 TextView 显示它的值 */
	public void SetInfo(boolean isLine, TextView averageTemp, TextView highTemp,
			TextView lowTemp, List<PointBean> middle, List<PointBean> left,
			List<PointBean> right, int width, int height, boolean isScroll,
			boolean isCentigrade) {
		// left is passed first, which makes the average series 0. Series 0 gives the column time
		// labels and fills averageTemp on touch; middle and then right become high and low.
		setInfo(isLine, height, isCentigrade, averageTemp, highTemp, lowTemp, left, middle, right);
	}
}
