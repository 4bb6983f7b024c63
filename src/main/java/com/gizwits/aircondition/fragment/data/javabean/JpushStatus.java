/*
 * Holds a single error code, which can be set only by reflection because there is no setter.
 */
package com.gizwits.aircondition.fragment.data.javabean;

/**
 * 修改推送的结果，0 为成功
 */
public class JpushStatus {

	private int error;

	public int getError() {
		return error;
	}
}
