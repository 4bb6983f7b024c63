/*
 * Both values stay strings: ZhuXingView parses y as a float temperature and draws time verbatim
 * below its column.
 */
package com.gizwits.aircondition.fragment.shape;

/**
 * 图上的一个点：列下的时间与温度（℃）
 */
public class PointBean {

	private String time;
	private String y;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}
}
