package com.velrotro.common.useful;

/**
 * 摄氏度与华氏度的换算，取整数度
 */
public class DateUtil {

	/** 四舍五入，20℃ 为 68°F，35℃ 为 95°F */
	public static int getCelToFah(int cel) {
		// Math.round on a double returns long, hence the cast to int.
		return (int) Math.round(cel * 1.8 + 32);
	}

	/** 向下取整：取换算值减去半度后的整数部分（68°F 为 19），调用方加 1 即为四舍五入的摄氏度 */
	public static int getFahToCel(int fah) {
		return (int) ((fah - 32) / 1.8 - 0.5);
	}
}
