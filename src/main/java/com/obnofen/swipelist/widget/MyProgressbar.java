package com.obnofen.swipelist.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin drawn progress bar for a pending request: startDraw makes it creep across the view up to
 * 90%, FinshDraw fills it to the end. Its size comes from the layout.
 */
public class MyProgressbar extends View {

	private static final float STEP = 0.05f;
	private static final float MAX_PENDING = 0.9f;
	private static final long TICK_MS = 50;
	private static final long CLEAR_MS = 300;

	private Paint paint;
	/** Filled part, 0..1 of the width. */
	private float progress;
	private boolean drawing;

	private final Runnable advance = new Runnable() {
		@Override
		public void run() {
			if (drawing && progress < MAX_PENDING) {
				progress = Math.min(MAX_PENDING, progress + STEP);
				invalidate();
				postDelayed(this, TICK_MS);
			}
		}
	};

	private final Runnable clear = new Runnable() {
		@Override
		public void run() {
			progress = 0;
			invalidate();
		}
	};

	public MyProgressbar(Context context) {
		this(context, null);
	}

	public MyProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFF20B7A8);
	}

	/** Starts the bar; fromStart puts it back to empty first, otherwise it goes on from where it is. */
	public void startDraw(boolean fromStart) {
		removeCallbacks(advance);
		removeCallbacks(clear);
		if (fromStart) {
			progress = 0;
		}
		drawing = true;
		invalidate();
		post(advance);
	}

	/** Fills the bar; clear then empties it a moment later, otherwise it stays full. */
	public void FinshDraw(boolean clear) {
		removeCallbacks(advance);
		drawing = false;
		progress = 1;
		invalidate();
		if (clear) {
			postDelayed(this.clear, CLEAR_MS);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
	}
}
