/*
 * Filled by Gson in DeviceListActivity from the data string of a device answer. The entity0 field
 * names match the keys CmdCenter writes.
 */
package com.gizwits.aircondition.fragment.data.javabean;

/**
 * 设备回答的状态：entity0 中的设定温度与安全温度范围（℃）
 */
public class StatusDataBean {

	private Entity0 entity0;

	public Entity0 getEntity0() {
		return entity0;
	}

	public static class Entity0 {
		private int preset_temp;
		private int temp_min;
		private int temp_max;

		public int getPreset_temp() {
			return preset_temp;
		}

		public int getTemp_min() {
			return temp_min;
		}

		public int getTemp_max() {
			return temp_max;
		}
	}
}
