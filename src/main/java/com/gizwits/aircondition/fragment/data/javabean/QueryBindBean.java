/*
 * Read-only list of per-phone push bindings. push carries the same 1 or 0 flag that
 * HttpUtils.ModifyJPush sends for one mobile.
 */
package com.gizwits.aircondition.fragment.data.javabean;

import java.util.List;

/**
 * 设备的推送绑定：每台手机一条，push 为 1 时推送
 */
public class QueryBindBean {

	private List<Attrs> attrs;

	public List<Attrs> getAttrs() {
		return attrs;
	}

	public static class Attrs {
		private String mobile;
		private int push;

		public String getMobile() {
			return mobile;
		}

		public int getPush() {
			return push;
		}
	}
}
