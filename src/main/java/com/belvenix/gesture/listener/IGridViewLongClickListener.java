/*
 * Callback with one no-argument method for a long-click on a grid.
 */
package com.belvenix.gesture.listener;

public interface IGridViewLongClickListener {
	public void onLongClick();
}
