/*
 * Holds one heater fault value as a string, set and read through its accessors and printed by
 * toString.
 */
package com.gizwits.aircondition.fragment.data.javabean;

public class Fault_heater {
	private String fault_heater;

	public Fault_heater() {
		super();
	}

	public String getFault_heater() {
		return fault_heater;
	}

	public void setFault_heater(String fault_heater) {
		this.fault_heater = fault_heater;
	}

	@Override
	public String toString() {
		return "Fault_heater [fault_heater=" + fault_heater + "]";
	}
	
}
