/*
 * Callback told whether a list has reached its overflow size.
 */
package com.belvenix.adapter;

public interface OverflowListener
{
	public void overflow(boolean show);
}
