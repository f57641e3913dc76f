package com.obnofen.swipelist.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour wheel: a ring of hues around the view's centre. Touching or dragging picks the hue at
 * the finger's angle and reports it through onColorChange; lifting the finger reports the last
 * colour with the host id through onSendChenge. With the lamp off or the view disabled the ring
 * is dimmed and ignores touches.
 */
public class ColorPickView extends View {

	private static final int[] COLORS = new int[] { 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF,
			0xFF00FF00, 0xFFFFFF00, 0xFFFF0000 };

	private Paint ringPaint;
	private Paint markPaint;
	private String hostId;
	private boolean lampOn = true;
	private OnColorChangedListener listener;
	private int color = COLORS[0];
	/** Angle of the picked colour, in radians from the 3 o'clock position, clockwise. */
	private float angle;
	private boolean picked;

	public ColorPickView(Context context) {
		this(context, null);
	}

	public ColorPickView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setStyle(Paint.Style.STROKE);
		markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		markPaint.setStyle(Paint.Style.STROKE);
		markPaint.setColor(Color.WHITE);
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public void setLampState(boolean on) {
		lampOn = on;
		invalidate();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		invalidate();
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		this.listener = listener;
	}

	private float ringWidth() {
		return Math.min(getWidth(), getHeight()) / 6f;
	}

	/** Radius of the middle of the ring. */
	private float ringRadius() {
		return Math.min(getWidth(), getHeight()) / 2f - ringWidth() / 2 - 2;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		ringPaint.setShader(new SweepGradient(w / 2f, h / 2f, COLORS, null));
		ringPaint.setStrokeWidth(ringWidth());
		markPaint.setStrokeWidth(ringWidth() / 8);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		boolean active = lampOn && isEnabled();
		ringPaint.setAlpha(active ? 255 : 70);
		canvas.drawCircle(cx, cy, ringRadius(), ringPaint);
		if (active && picked) {
			float r = ringRadius();
			canvas.drawCircle(cx + r * (float) Math.cos(angle), cy + r * (float) Math.sin(angle), ringWidth() / 2,
					markPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!lampOn || !isEnabled()) {
			return false;
		}
		float dx = event.getX() - getWidth() / 2f;
		float dy = event.getY() - getHeight() / 2f;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only a touch on the wheel (not the corners around it) picks.
			if (Math.hypot(dx, dy) > ringRadius() + ringWidth() / 2) {
				return false;
			}
			getParent().requestDisallowInterceptTouchEvent(true);
			pick(dx, dy);
			break;
		case MotionEvent.ACTION_MOVE:
			pick(dx, dy);
			break;
		case MotionEvent.ACTION_UP:
			pick(dx, dy);
			if (listener != null) {
				listener.onSendChenge(color, hostId);
			}
			break;
		}
		return true;
	}

	private void pick(float dx, float dy) {
		angle = (float) Math.atan2(dy, dx);
		float unit = (float) (angle / (2 * Math.PI));
		if (unit < 0) {
			unit += 1;
		}
		color = interpColor(unit);
		picked = true;
		invalidate();
		if (listener != null) {
			listener.onColorChange(color);
		}
	}

	/** The ring's colour at a fraction 0..1 of the way round, as the SweepGradient draws it. */
	private int interpColor(float unit) {
		float p = unit * (COLORS.length - 1);
		int i = Math.min((int) p, COLORS.length - 2);
		p -= i;
		int c0 = COLORS[i];
		int c1 = COLORS[i + 1];
		return Color.rgb(ave(Color.red(c0), Color.red(c1), p), ave(Color.green(c0), Color.green(c1), p),
				ave(Color.blue(c0), Color.blue(c1), p));
	}

	private int ave(int s, int d, float p) {
		return s + Math.round(p * (d - s));
	}

	public interface OnColorChangedListener {
		/** The colour under the finger, while touching. */
		void onColorChange(int color);

		/** The colour picked when the finger lifts, to be sent to the lamp of hostId. */
		void onSendChenge(int color, String hostId);
	}
}
