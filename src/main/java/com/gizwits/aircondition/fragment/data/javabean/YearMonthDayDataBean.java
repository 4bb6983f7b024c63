/*
 * Read-only per-period statistics. stop counts seconds, the unit HttpUtils.convertTotime expects,
 * and there are no setters, so the fields are set only reflectively.
 */
package com.gizwits.aircondition.fragment.data.javabean;

import java.util.List;

/**
 * 每段时间一条统计：平均、最高、最低值与结束时间（秒数）
 */
public class YearMonthDayDataBean {

	private List<Attrss> attrs;

	public List<Attrss> getAttrs() {
		return attrs;
	}

	public static class Attrss {
		private float avg;
		private float max;
		private float min;
		private long stop;

		public float getAvg() {
			return avg;
		}

		public float getMax() {
			return max;
		}

		public float getMin() {
			return min;
		}

		public long getStop() {
			return stop;
		}
	}
}
