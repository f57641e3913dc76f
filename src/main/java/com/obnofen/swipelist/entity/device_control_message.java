/*
 * Holds a single device control name behind a plain getter and setter.
 */
package com.obnofen.swipelist.entity;

public class device_control_message {
	private String device_control_name;

	public String getDevice_control_name() {
		return device_control_name;
	}

	public void setDevice_control_name(String device_control_name) {
		this.device_control_name = device_control_name;
	}
	
}
