package com.belvenix.gesture.beans;

// A colour as hue, saturation and lightness, on the 0-240 scale ColorUtils uses.
public class HSL {
	private double h;
	private double s;
	private double l;

	public double getH() {
		return h;
	}

	public void setH(double h) {
		this.h = h;
	}

	public double getS() {
		return s;
	}

	public void setS(double s) {
		this.s = s;
	}

	public double getL() {
		return l;
	}

	public void setL(double l) {
		this.l = l;
	}
}
