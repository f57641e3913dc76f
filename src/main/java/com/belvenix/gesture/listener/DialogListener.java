/*
 * Callback with one method for confirming a dialog and one for cancelling it.
 */
package com.belvenix.gesture.listener;

public interface DialogListener {
	void dialogOk();

	void dialogCancel();
}
