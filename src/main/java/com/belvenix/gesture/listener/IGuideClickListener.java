/*
 * Callback with one no-argument method for a guide click.
 */
package com.belvenix.gesture.listener;

public interface IGuideClickListener {

	void OnGuideClickListener();

}
