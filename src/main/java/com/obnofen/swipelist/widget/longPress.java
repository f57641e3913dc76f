/*
 * Callback that a held OnLongClickLayout calls repeatedly, passing itself.
 */
package com.obnofen.swipelist.widget;

import android.view.View;

public interface longPress {
	public void freshPress(View v);
}
