/*
 * A 240-degree circular dial is drawn as a View, and a touch on its ring picks a value from 16 to
 * 30. onMeasure fixes the centre, radius and ring rectangles from the measured size. Touches map
 * to an angle through setAngle, which also derives progress and percent and notifies the
 * OnSeekChangeListener. onDraw clamps that angle, snaps it to 16-degree steps, derives the shown
 * value, and stores it in currentCode. Once a touch is released or cancelled, onDraw also passes
 * the value to the DegreeCallback, so setCallback must be called before the first release.
 */
package com.obnofen.swipelist.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belvenix.gesture.R;

import et.song.tool.Tools;

public class CircularSeekBar extends View {
	/**
	 * Sweep in degrees measured clockwise from the lower-left end of the dial; onDraw clamps it to
	 * 0..240 and rewrites it to the snapped step.
	 */
	private int angle = 0;
	private int startAngle = 90;
	private int barWidth = 50;
	private int maxProgress = 100;
	private float adjustmentFactor = 50f;
	private boolean IS_PRESSED = false;
	private boolean initflag = true;
	private int width, height;
	private int textWidth = 0, textHeight = 0;
	private String defaultvalue = "25";
	private int textSize = 0;

	private int progress, progressPercent;
	private float cx, cy, outerRadius, innerRadius;
	private float left, top, right, bottom, dx, dy, startPointX, startPointY;
	private float length = 0;
	private boolean CALLED_FROM_ANGLE = false;
	private DegreeCallback degreecallback;
	/**
	 * Value last drawn in the centre, always 16..30 after onDraw has run.
	 */
	private int text = 0;
	private RectF rectcenter = new RectF(), rect = new RectF(), rect1 = new RectF(), rectleft = new RectF(), rectright = new RectF(),
			rectleft1 = new RectF(), rectright1 = new RectF();
	private String currentCode;
	private Typeface type;

	/**
	 * A no-op default lets setProgress notify without a null check until a real listener is set.
	 */
	private OnSeekChangeListener mListener = new OnSeekChangeListener() {

		@Override
		public void onProgressChange(CircularSeekBar view, int newProgress) {

		}
	};
	private Paint circleColor = new Paint();
	private Paint innerColor = new Paint();
	private Paint innerColor_right = new Paint();
	private Paint circleRing = new Paint();
	private Paint paint = new Paint();
	private Paint circleColorpaint = new Paint();
	private Paint countPaint, textpaint;
	private Context mContext;

	public String getCurrentCode() {
		return currentCode;
	}

	public void setCurrentCode(String currentCode) {
		this.currentCode = currentCode;
	}

	/**
	 * The string must parse as an int, or Integer.parseInt throws NumberFormatException; the angle
	 * stored here is only drawn on the redraw invalidate requests.
	 */
	public void setDefaultvalue(String defaultvalue) {
		this.defaultvalue = defaultvalue;
		invalidate();
		int value = (int) Integer.parseInt(defaultvalue);
		this.setAngle(getAngle(value));
	}

	/**
	 * Only affects the large centre number drawn with countPaint, not the tick labels.
	 */
	public void setType(Typeface type) {
		this.type = type;
		countPaint.setTypeface(type);
	}

	public void setCallback(DegreeCallback callback) {
		this.degreecallback = callback;
	}

	public CircularSeekBar(Context context) {
		super(context);
		paint.setColor(Color.BLACK);
		circleColorpaint.setStyle(Paint.Style.STROKE);
		circleRing.setStyle(Paint.Style.STROKE);
		circleColor.setStyle(Paint.Style.STROKE);
		innerColor.setStyle(Paint.Style.FILL);
		innerColor_right.setStyle(Paint.Style.FILL);
		circleColorpaint.setColor(Color.rgb(18, 181, 176));
		circleColor.setColor(Color.parseColor("#ffffff"));
		innerColor.setColor(getResources().getColor(R.color.gray));
		innerColor_right.setColor(getResources().getColor(R.color.gray));
		circleRing.setColor(getResources().getColor(R.color.gray));
		paint.setColor(Color.BLACK);
		circleColorpaint.setAntiAlias(true);
		circleColor.setAntiAlias(true);
		innerColor.setAntiAlias(true);
		innerColor_right.setAntiAlias(true);
		circleRing.setAntiAlias(true);
		paint.setAntiAlias(true);
		circleColor.setStrokeWidth(2);
		innerColor.setStrokeWidth(10);
		innerColor.setColor(getResources().getColor(R.color.white));
		innerColor_right.setStrokeWidth(10);
		circleRing.setStrokeWidth(2);
		paint.setStrokeWidth(2);
		countPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		countPaint.setColor(Color.WHITE);
		countPaint.setTypeface(type);
		countPaint.setTextAlign(Paint.Align.CENTER);
		textpaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);

		textpaint.setColor(Color.WHITE);
		textpaint.setTextSize(20);
		textpaint.setStrokeWidth(4);
		// Width of "16" in the default-size paint; onDraw uses it to offset each tick label and
		// its mark sideways.
		textWidth = getTextWidth(paint, "16");
		Rect bounds = new Rect();
		countPaint.getTextBounds(defaultvalue, 0, defaultvalue.length(), bounds);
		textHeight = bounds.bottom - bounds.top;
		mContext = context;
		// The 35dp width overrides the field default, and the touch tolerance copies it, so a
		// touch counts between outerRadius minus two bar widths and outerRadius plus one.
		this.barWidth = Tools.dip2px(context, 35);
		this.textSize = Tools.sp2px(context, 12);
		this.adjustmentFactor = barWidth;
	}

	public CircularSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.BLACK);
		circleColorpaint.setStyle(Paint.Style.STROKE);
		circleRing.setStyle(Paint.Style.STROKE);
		circleColor.setStyle(Paint.Style.STROKE);
		innerColor.setStyle(Paint.Style.FILL);
		innerColor_right.setStyle(Paint.Style.FILL);
		circleColorpaint.setColor(Color.rgb(18, 181, 176));
		circleColor.setColor(Color.parseColor("#ffffff"));
		innerColor.setColor(getResources().getColor(R.color.gray));
		innerColor_right.setColor(getResources().getColor(R.color.gray));
		circleRing.setColor(getResources().getColor(R.color.gray));
		paint.setColor(Color.BLACK);
		circleColorpaint.setAntiAlias(true);
		circleColor.setAntiAlias(true);
		innerColor.setAntiAlias(true);
		innerColor_right.setAntiAlias(true);
		circleRing.setAntiAlias(true);
		paint.setAntiAlias(true);
		circleColor.setStrokeWidth(2);
		innerColor.setStrokeWidth(10);
		innerColor.setColor(getResources().getColor(R.color.white));
		innerColor_right.setStrokeWidth(10);
		circleRing.setStrokeWidth(2);
		paint.setStrokeWidth(2);
		countPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		countPaint.setColor(Color.WHITE);
		countPaint.setTypeface(type);
		countPaint.setTextAlign(Paint.Align.CENTER);
		textpaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);

		textpaint.setColor(Color.WHITE);
		textpaint.setTextSize(20);
		textpaint.setStrokeWidth(4);
		textWidth = getTextWidth(paint, "16");
		Rect bounds = new Rect();
		countPaint.getTextBounds(defaultvalue, 0, defaultvalue.length(), bounds);
		textHeight = bounds.bottom - bounds.top;
		mContext = context;
		this.barWidth = Tools.dip2px(context, 35);
		this.textSize = Tools.sp2px(context, 12);
		this.adjustmentFactor = barWidth;
	}

	public CircularSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setColor(Color.BLACK);
		circleColorpaint.setStyle(Paint.Style.STROKE);
		circleRing.setStyle(Paint.Style.STROKE);
		circleColor.setStyle(Paint.Style.STROKE);
		innerColor.setStyle(Paint.Style.FILL);
		innerColor_right.setStyle(Paint.Style.FILL);
		circleColorpaint.setColor(Color.rgb(18, 181, 176));
		circleColor.setColor(Color.parseColor("#ffffff"));
		innerColor.setColor(getResources().getColor(R.color.gray));
		innerColor_right.setColor(getResources().getColor(R.color.gray));
		circleRing.setColor(getResources().getColor(R.color.gray));
		paint.setColor(Color.BLACK);
		circleColorpaint.setAntiAlias(true);
		circleColor.setAntiAlias(true);
		innerColor.setAntiAlias(true);
		innerColor_right.setAntiAlias(true);
		circleRing.setAntiAlias(true);
		paint.setAntiAlias(true);
		circleColor.setStrokeWidth(2);
		innerColor.setStrokeWidth(10);
		innerColor.setColor(getResources().getColor(R.color.white));
		innerColor_right.setStrokeWidth(10);
		circleRing.setStrokeWidth(2);
		paint.setStrokeWidth(2);
		countPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		countPaint.setColor(Color.WHITE);
		countPaint.setTypeface(type);
		countPaint.setTextAlign(Paint.Align.CENTER);
		textpaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);

		textpaint.setColor(Color.WHITE);
		textpaint.setTextSize(20);
		textpaint.setStrokeWidth(4);
		textWidth = getTextWidth(paint, "16");
		Rect bounds = new Rect();
		countPaint.getTextBounds(defaultvalue, 0, defaultvalue.length(), bounds);
		textHeight = bounds.bottom - bounds.top;
		mContext = context;
		this.barWidth = Tools.dip2px(context, 35);
		this.textSize = Tools.sp2px(context, 12);
		this.adjustmentFactor = barWidth;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Size comes from the spec, not from the measured dimension super.onMeasure chose.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		int min = width > height ? height : width;
		cx = width / 2;
		cy = height / 2;
		// Example: a 600 by 800 spec gives min 600 and outerRadius 240, which leaves 60px around
		// the ring for labels.
		outerRadius = min / 2 - 60;
		innerRadius = outerRadius - barWidth;
		left = cx - outerRadius;
		right = cx + outerRadius;
		top = cy - outerRadius;
		bottom = cy + outerRadius;
		startPointX = cx + 0;
		startPointY = cy - outerRadius;
		rectcenter.set(left, top, right, bottom);

		// The progress stroke on rectcenter is barWidth wide and centred on outerRadius, so rect
		// and rect1, inset and outset by half a bar, trace its inner and outer edges as thin gray
		// rings.
		rect.set(left + barWidth / 2, top + barWidth / 2, right - barWidth / 2,
				bottom - barWidth / 2);

		rect1.set(left - barWidth / 2, top - barWidth / 2, right + barWidth
				/ 2, bottom + barWidth / 2);
		length = top;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// Touch input can push the angle up to 270 or below 0, so it is clamped to the dial's
		// 240-degree span before drawing.
		if (this.angle > 240) {
			this.angle = 240;
			innerColor_right.setColor(getResources().getColor(
					R.color.white_seekbar));
		}
		if (angle <= 0) {
			this.angle = 0;
		}

		// Canvas angles run clockwise from 3 o'clock, so (cos150, sin150) = (-√3/2, 1/2) places A
		// at the dial's start and B at its end at 30 degrees.
		float ax = this.cx - (float) Math.sqrt(3) / 2 * outerRadius;
		float ay = this.cy + outerRadius / 2f;
		float bx = this.cx + (float) Math.sqrt(3) / 2 * outerRadius;
		float by = this.cy + outerRadius / 2f;

		// Squares one bar wide centred on the two ends; half-circle outlines on them round off the
		// ring's ends.
		rectleft.set(ax - barWidth / 2, ay - barWidth / 2, ax + barWidth / 2,
				ay + barWidth / 2);

		rectright.set(bx - barWidth / 2, by - barWidth / 2,
				bx + barWidth / 2, by + barWidth / 2);
		rectleft1.set(ax - barWidth / 2 + 1, ay - barWidth / 2 + 1, ax + barWidth / 2 - 1, ay + barWidth / 2 - 1);
		rectright1.set(bx - barWidth / 2 + 1, by - barWidth / 2 + 1, bx + barWidth / 2 - 1, by + barWidth / 2 - 1);
		innerColor.setStyle(Paint.Style.STROKE);
		innerColor.setColor(Color.GRAY);
		canvas.drawArc(rectleft, -30f, 180, false, circleRing);
		canvas.drawArc(rectright, 30, 180, false, circleRing);
		innerColor.setStyle(Paint.Style.FILL);
		innerColor.setColor(Color.rgb(18, 181, 176));
		// The start cap is filled with the progress colour on every draw, since the progress arc
		// always begins there.
		canvas.drawArc(rectleft1, -30f, 360, false, innerColor);
		canvas.drawArc(rect, 150, 240, false, circleRing);
		canvas.drawArc(rect1, 150, 240, false, circleRing);

		canvas.save();
		// snap the angle to the 16-degree step of the shown value
		if ((this.angle) > 16) {
			// Example: angle 100 gives (108)/16 = 6 plus 15, so 21, and the angle becomes 5*16+9 =
			// 89, which maps back to 21, so redrawing is stable.
			text = (this.angle + 8) / 16 + 15;
			angle = (text - 16) * 16 + 8 + 1;
		} else {
			angle = 9;
			text = 16;
		}

		// initflag is false only after ACTION_UP or ACTION_CANCEL, so the callback fires on
		// redraws after a release, not while dragging.
		if (!initflag) {
			degreecallback.Degree(text);
		}
		setCurrentCode(String.valueOf(text));
		countPaint.setTextSize(Tools.sp2px(this.mContext, 60));
		Rect bounds = new Rect();
		String shown = String.valueOf(text);
		countPaint.getTextBounds(shown, 0, shown.length(), bounds);
		textHeight = bounds.bottom - bounds.top;
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		// Centre alignment handles x; adding half the digits' height centres the text vertically,
		// and the degree sign is left out of the measurement.
		canvas.drawText(text + "\u00B0", cx, cy + textHeight / 2, countPaint);
		// Rotating 150 degrees puts sweep start 0 at the dial's lower-left end, so the arc grows
		// clockwise by angle degrees.
		canvas.rotate(150f, cx, cy);
		circleColorpaint.setStrokeWidth(barWidth);

		// Value 30 snaps to 233, so this pushes it to 240 to fill the last segment up to the end
		// cap.
		if (angle >= 232) {
			angle = 240;
		}
		canvas.drawArc(rectcenter, 0.0f, angle, false, circleColorpaint);
		canvas.restore();
		// The end cap fills only at full sweep; otherwise a zero sweep draws nothing.
		if (angle == 240) {
			canvas.drawArc(rectright1, 30f, 360, false, innerColor);
		} else {
			canvas.drawArc(rectright1, 0f, 0, false, innerColor);
		}

		canvas.save();
		canvas.translate(cx, cy);
		final float roteangle = 240;
		canvas.rotate(roteangle);
		// Labels land at 240+8+16j in this frame, which is canvas angle 158+16j: the middle of
		// each 16-degree segment, from 16 at 158 to 30 at 22. Snapped sweeps end one degree past
		// the matching label.
		for (int j = 0; j < 15; j++) {
			if (j == 0) {
				canvas.rotate(8f);
			} else {
				canvas.rotate(16f);
			}
			String s = j + 16 + "";
			textpaint.setTextSize(textSize);
			// Drawn straight up in the rotated frame, so each label sits at outerRadius on its
			// segment's centre line.
			canvas.drawText(s, -textWidth+2, -outerRadius, textpaint);
			canvas.drawLine(textWidth / 2 - 4, -(outerRadius - barWidth / 4), textWidth / 2 - 4, -(outerRadius - barWidth / 2), textpaint); // 数字下方画一条线
		}
		canvas.restore();
		super.onDraw(canvas);
	}

	/**
	 * Sums each character's width rounded up; null or empty text gives 0.
	 */
	public static int getTextWidth(Paint paint, String str) {
		int iRet = 0;
		if (str != null && str.length() > 0) {
			int len = str.length();
			float[] widths = new float[len];
			paint.getTextWidths(str, widths);
			for (int j = 0; j < len; j++) {
				iRet += (int) Math.ceil(widths[j]);
			}
		}
		return iRet;
	}

	public int getAngle() {
		return angle;
	}

	public void setAngle(int angle) {
		this.angle = angle;
		// Percent and progress use a 360-degree base, not the dial's 240: angle 180 gives 50
		// percent and, with maxProgress 100, progress 50.
		final float percent = (((float) this.angle / 360) * 100f);
		float progress = (percent / 100) * getMaxProgress();
		setProgressPercent(Math.round(percent));
		// The flag stops setProgress from rebuilding the angle out of progress, which would undo
		// rounding.
		CALLED_FROM_ANGLE = true;
		setProgress(Math.round(progress));
	}

	public void setSeekBarChangeListener(final OnSeekChangeListener l) {
		this.mListener = l;
	}

	public OnSeekChangeListener getSeekBarChangeListener() {
		return mListener;
	}

	public int getBarWidth() {
		return barWidth;
	}

	public void setBarWidth(int barWidth) {
		this.barWidth = barWidth;
	}

	public int getMaxProgress() {
		return maxProgress;
	}

	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		if (this.progress != progress) {
			this.progress = progress;
			if (!CALLED_FROM_ANGLE) {
				// Integer maths: progress 50 of 100 gives 50 percent and angle 180; maxProgress 0
				// throws ArithmeticException.
				int newPercent = (this.progress * 100) / maxProgress;
				int newAngle = (this.progress * 360) / maxProgress;
				angle = newAngle;
				setProgressPercent(newPercent);
			}
			// The listener hears only real changes, so repeating the same progress is silent.
			mListener.onProgressChange(this, this.getProgress());
		}
		// Cleared even when progress is unchanged, so the next direct setProgress call updates the
		// angle.
		CALLED_FROM_ANGLE = false;
	}

	public int getProgressPercent() {
		return progressPercent;
	}

	public void setProgressPercent(int progressPercent) {
		this.progressPercent = progressPercent;
	}

	public void setRingBackgroundColor(int color) {
		circleRing.setColor(color);

	}

	public void setBackGroundColor(int color) {
		innerColor.setColor(color);
	}

	public void setProgressColor(int color) {
		circleColor.setColor(color);
		circleColorpaint.setColor(color);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final float x = event.getX();
		final float y = event.getY();
		// Set on every event so down and move never trigger the callback in onDraw.
		initflag = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			moved(x, y);
			break;

		case MotionEvent.ACTION_MOVE:
			moved(x, y);
			break;

		case MotionEvent.ACTION_UP:
			initflag = false;
			moved(x, y);
			break;
		case MotionEvent.ACTION_CANCEL:
			initflag = false;
			moved(x, y);
			break;
		}
		return true;
	}

	private void moved(final float x, final float y) {
		final float distance = (float) Math.sqrt(Math.pow(x - cx, 2)
				+ Math.pow(y - cy, 2));
		// Touches outside this band around the ring are ignored and leave the angle unchanged.
		if (distance < outerRadius + adjustmentFactor
				&& distance > innerRadius - adjustmentFactor) {
			IS_PRESSED = true;
			// atan2(cx - x, y - cy) measures clockwise from 6 o'clock: straight below is 0, left
			// 90, top 180, right 270, and the modulo brings it into 0..360.
			final double radians = Math.atan2(cx - x, y - cy);
			float fangle = (float) (Math.toDegrees(radians) + 360) % 360;

			if (fangle < 0) {
				fangle += 2 * Math.PI;
			}

			// Touches within 30 degrees of straight down fall in the dial's bottom gap and are
			// ignored.
			if ((fangle <= 30) || (fangle >= 330)) {
			} else {
				// The dial starts 60 degrees clockwise from 6 o'clock, so 60 becomes 0; a touch at
				// the top, 180, gives 120, which onDraw shows as 23.
				this.setAngle(Math.round(fangle - 60));
				invalidate();
			}

		}
	}

	private int getAngle(int value) {
		int angle = 0;
		// Inverse of onDraw's snapping: 20 gives (20-15)*16 = 80, which onDraw turns back into 20,
		// and 25 maps to 160.
		if (value != 25) {
			angle = ((value - 16 + 1) * 16);
		} else {
			angle = 160;
		}
		return angle;
	}

	/**
	 * Receives the progress derived in setProgress, not the value 16..30 shown on the dial.
	 */
	public interface OnSeekChangeListener {
		public void onProgressChange(CircularSeekBar view, int newProgress);
	}

}
