package com.obnofen.swipelist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that reports the soft keyboard showing or hiding, seen as its height shrinking
 * or growing back while the width stays the same.
 */
public class InputMethodRelativeLayout extends RelativeLayout {

	private OnSizeChangedListener onSizeChangedListener;

	public InputMethodRelativeLayout(Context context) {
		super(context);
	}

	public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		onSizeChangedListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The first layout (old height 0) and width changes (rotation) are not keyboard events.
		if (onSizeChangedListener != null && oldh != 0 && w == oldw && h != oldh) {
			onSizeChangedListener.onSizeChange(h < oldh);
		}
	}

	public interface OnSizeChangedListener {
		/** @param shown true when the keyboard has come up, false when it has gone */
		void onSizeChange(boolean shown);
	}
}
