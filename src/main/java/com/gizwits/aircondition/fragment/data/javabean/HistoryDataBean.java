/*
 * Holds the readings for one period with their average, maximum and minimum. The fields are
 * private, with getters only and no constructor, so their values can be set only reflectively, as
 * Gson parsing does.
 */
package com.gizwits.aircondition.fragment.data.javabean;

import java.util.List;

/**
 * 一段时间内的温度记录（ts 为秒数）及其平均、最高、最低值
 */
public class HistoryDataBean {

	private float avg;
	private float max;
	private float min;
	private List<Attrs> attrs;

	public float getAvg() {
		return avg;
	}

	public float getMax() {
		return max;
	}

	public float getMin() {
		return min;
	}

	public List<Attrs> getAttrs() {
		return attrs;
	}

	public static class Attrs {
		private float temperature;
		private long ts;

		public float getTemperature() {
			return temperature;
		}

		public long getTs() {
			return ts;
		}
	}
}
