/*
 * Holds one sensor fault value as a string, set and read through its accessors and printed by
 * toString.
 */
package com.gizwits.aircondition.fragment.data.javabean;

public class Fault_sensor {
	private String fault_sensor;

	public Fault_sensor() {
		super();
	}

	public String getFault_sensor() {
		return fault_sensor;
	}

	public void setFault_sensor(String fault_sensor) {
		this.fault_sensor = fault_sensor;
	}

	@Override
	public String toString() {
		return "Fault_sensor [fault_sensor=" + fault_sensor + "]";
	}
	
}
