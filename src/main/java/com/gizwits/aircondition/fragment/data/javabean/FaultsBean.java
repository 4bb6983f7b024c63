/*
 * Carries a heater fault and a sensor fault together as two independent strings; both stay null
 * until set, and toString prints both, so an unset value shows as null.
 */
package com.gizwits.aircondition.fragment.data.javabean;

public class FaultsBean {

	private String fault_heater;
	private String fault_sensor;
	
	public FaultsBean(){
		super();
	}

	public String getFault_heater() {
		return fault_heater;
	}

	public void setFault_heater(String fault_heater) {
		this.fault_heater = fault_heater;
	}

	public String getFault_sensor() {
		return fault_sensor;
	}

	public void setFault_sensor(String fault_sensor) {
		this.fault_sensor = fault_sensor;
	}

	@Override
	public String toString() {
		return "FaultsBean [fault_heater=" + fault_heater + ", fault_sensor="
				+ fault_sensor + "]";
	}
	
}
