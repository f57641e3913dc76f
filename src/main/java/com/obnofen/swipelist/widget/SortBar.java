package com.obnofen.swipelist.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A side index bar: "*" then A to Z, top to bottom. Touching or sliding over it reports each
 * letter reached; lifting the finger reports the end of the touch.
 */
public class SortBar extends View {

	private static final String[] LETTERS = { "*", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private Paint paint;
	private OnTouchSortListener listener;
	/** Index of the letter under the finger, -1 when not touched. */
	private int choose = -1;

	public SortBar(Context context) {
		this(context, null);
	}

	public SortBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTypeface(Typeface typeface) {
		paint.setTypeface(typeface);
		invalidate();
	}

	public void setOnTouchSortListener(OnTouchSortListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (choose != -1) {
			canvas.drawColor(0x33000000);
		}
		float slot = getHeight() / (float) LETTERS.length;
		paint.setTextSize(Math.min(slot * 0.8f, getWidth() * 0.8f));
		float baseline = (slot - paint.descent() - paint.ascent()) / 2;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? 0xFF20B7A8 : 0xFF888888);
			canvas.drawText(LETTERS[i], getWidth() / 2f, i * slot + baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (index != choose) {
				choose = index;
				invalidate();
				if (listener != null) {
					listener.onTouchAssortListener(LETTERS[index]);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			invalidate();
			if (listener != null) {
				listener.onTouchAssortUP();
			}
			break;
		}
		return true;
	}

	public interface OnTouchSortListener {
		/** The finger is on the letter str ("*" or A to Z). */
		void onTouchAssortListener(String str);

		/** The finger has left the bar. */
		void onTouchAssortUP();
	}
}
