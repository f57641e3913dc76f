/*
 * Callback interface with one method that receives an int degree.
 */
package com.obnofen.swipelist.widget;

public interface DegreeCallback {
	public void Degree(int degree);
}
