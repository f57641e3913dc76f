/*
 * Custom view that, once measured, draws three icon bitmaps scaled to the screen width and joins
 * them with stroked straight lines and quarter-circle arcs. It also turns touches on a ring-shaped
 * band around its centre into an angle, a percentage and a progress value. onMeasure must run
 * before onDraw or moved, since it sets the centre, ring radii and icon size they read. A touch
 * flows from onTouchEvent to moved, which computes an angle and calls setAngle; setAngle derives
 * percent and progress and passes progress to setProgress, which notifies the OnSeekChangeListener
 * only when the value changes.
 */
package com.obnofen.swipelist.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.belvenix.gesture.R;

public class LoginAnimation extends View {

	/**
	 * Current angle in degrees; setAngle and setProgress keep it consistent with progress and
	 * progressPercent.
	 */
	private int angle = 0;
	private int startAngle = 90;
	/*
	 * WIDTH OF THE COLOUR BAR IN THE CIRCLE
	 */
	private int barWidth = 50;
	private int maxProgress = 100;
	private int progress;
	/*
	 * ADJUSTMENT FACTOR BY WHICH THE TOUCH ZONE IS TO BE EXPANDED OR CONTRACTED
	 */
	private float adjustmentFactor = 15.0f;
	private int progressPercent;
	/*
	 * WIDTH AND HEIGHT FOR OUR VIEW
	 */
	private int width;
	private int height;
	/*
	 * CANAVAS CENTER POINT
	 */
	private float cx;
	private float cy;
	/*
	 * RADIUS OF THE OUTER CIRCLE
	 */
	private float outerRadius;
	/*
	 * RADIUS OF THE INNER BACKGROUND CIRCLE
	 */
	private float innerRadius;
	/*
	 * BOUNDS OF THE OUTER CIRCLE
	 */
	private float left;
	private float top;
	private float right;
	private float bottom;
	private float dx;
	private float dy;
	private RectF rect = new RectF();

	/**
	 * Top point of the ring, set in onMeasure; markPointX and markPointY start there and then
	 * follow the last touch accepted by moved.
	 */
	private float startPointX;
	private float startPointY;
	private float markPointX;
	private float markPointY;

	/**
	 * Set by moved while a touch lies inside the ring band, cleared when it leaves the band or the
	 * finger lifts.
	 */
	private boolean IS_PRESSED = false;
	/**
	 * Raised by setAngle just before it calls setProgress so that setProgress keeps the given
	 * angle instead of recomputing it; setProgress clears it on every call, changed value or not.
	 */
	private boolean CALLED_FROM_ANGLE = false;

	private LinearGradient lg;
	private int text = 0;

	/**
	 * Default no-op listener so setProgress can notify without a null check; any listener set
	 * later must also be non-null for the same reason.
	 */
	private OnSeekChangeListener mListener = new OnSeekChangeListener() {
		@Override
		public void onProgressChange(LoginAnimation view, int newProgress) {
		}
	};

	private Paint paint = new Paint();
	private Paint circleColor = new Paint();
	/**
	 * Gray 3 px stroke used for every connecting line and arc in onDraw; setBackGroundColor
	 * changes its colour.
	 */
	private Paint innerColor = new Paint();
	private Paint innerColor_right = new Paint();
	private Paint circleRing = new Paint();
	private Bitmap demptmp;
	private Bitmap routertmp;
	private Bitmap wifitmp;
	private Context mContext;
	private int bmpwidth;
	private int bmpheight;

	/**
	 * All three constructors apply the same paint setup, so a change to one must be copied to the
	 * others for views built in code and from XML to look alike.
	 */
	public LoginAnimation(Context context) {
		super(context);
		paint.setColor(Color.BLACK);
		circleRing.setStyle(Paint.Style.STROKE);
		circleColor.setStyle(Paint.Style.STROKE);
		innerColor.setStyle(Paint.Style.STROKE);
		innerColor_right.setStyle(Paint.Style.FILL);
		circleColor.setColor(Color.parseColor("#ff33b5e5"));
		innerColor.setColor(getResources().getColor(R.color.gray));
		innerColor_right.setColor(getResources().getColor(R.color.gray));
		circleRing.setColor(getResources().getColor(R.color.gray));
		paint.setColor(Color.BLACK);
		circleColor.setAntiAlias(true);
		innerColor.setAntiAlias(true);
		innerColor_right.setAntiAlias(true);
		circleRing.setAntiAlias(true);
		circleRing.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
		paint.setAntiAlias(true);
		circleColor.setStrokeWidth(60);
		innerColor.setStrokeWidth(3);
		innerColor_right.setStrokeWidth(10);
		circleRing.setStrokeWidth(60);
		paint.setStrokeWidth(2);

		mContext = context;
	}

	public LoginAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.BLACK);
		circleRing.setStyle(Paint.Style.STROKE);
		circleColor.setStyle(Paint.Style.STROKE);
		innerColor.setStyle(Paint.Style.STROKE);
		innerColor_right.setStyle(Paint.Style.FILL);
		circleColor.setColor(Color.parseColor("#ff33b5e5"));
		innerColor.setColor(getResources().getColor(R.color.gray));
		innerColor_right.setColor(getResources().getColor(R.color.gray));
		circleRing.setColor(getResources().getColor(R.color.gray));
		paint.setColor(Color.BLACK);
		circleColor.setAntiAlias(true);
		innerColor.setAntiAlias(true);
		innerColor_right.setAntiAlias(true);
		circleRing.setAntiAlias(true);
		circleRing.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
		paint.setAntiAlias(true);
		circleColor.setStrokeWidth(60);
		innerColor.setStrokeWidth(3);
		innerColor_right.setStrokeWidth(10);
		circleRing.setStrokeWidth(60);
		paint.setStrokeWidth(2);

		mContext = context;
	}

	public LoginAnimation(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		paint.setColor(Color.BLACK);
		circleRing.setStyle(Paint.Style.STROKE);
		circleColor.setStyle(Paint.Style.STROKE);
		innerColor.setStyle(Paint.Style.STROKE);
		innerColor_right.setStyle(Paint.Style.FILL);
		circleColor.setColor(Color.parseColor("#ff33b5e5"));
		innerColor.setColor(getResources().getColor(R.color.gray));
		innerColor_right.setColor(getResources().getColor(R.color.gray));
		circleRing.setColor(getResources().getColor(R.color.gray));
		paint.setColor(Color.BLACK);
		circleColor.setAntiAlias(true);
		innerColor.setAntiAlias(true);
		innerColor_right.setAntiAlias(true);
		circleRing.setAntiAlias(true);
		circleRing.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
		paint.setAntiAlias(true);
		circleColor.setStrokeWidth(60);
		innerColor.setStrokeWidth(3);
		innerColor_right.setStrokeWidth(10);
		circleRing.setStrokeWidth(60);
		paint.setStrokeWidth(2);

		mContext = context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// These locals shadow the width and height fields, which this method leaves unassigned.
		// The ring fits the smaller side: 600 by 800 gives min 600, cx 300, cy 400, outerRadius
		// 260 and, with barWidth 50, innerRadius 210; setBarWidth only takes effect at the next
		// measure.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int min = width > height ? height : width;
		cx = width / 2;
		cy = height / 2;
		outerRadius = (min / 2) - 40;
		innerRadius = outerRadius - barWidth;
		left = cx - outerRadius;
		right = cx + outerRadius;
		top = cy - outerRadius;
		bottom = cy + outerRadius;
		startPointX = cx;
		startPointY = cy - outerRadius;
		markPointX = startPointX;
		markPointY = startPointY;
		rect.set(left, top, right, bottom);

		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		// The display width, not the view width, drives the icon size.
		int screenwidth = wm.getDefaultDisplay().getWidth();

		// icon size is scaled relative to a 720px wide screen
		demptmp = BitmapFactory.decodeResource(this.getContext().getResources(),
				R.drawable.demp_1);
		bmpwidth = demptmp.getWidth();
		bmpheight = demptmp.getHeight();
		// Only the width is scaled and the height is then set equal to it, so icons are drawn
		// square: a 120 px bitmap on a 1080 px screen gives 120 * 1080 / 720 = 180 for both.
		bmpwidth = bmpwidth * screenwidth / 720;
		bmpheight = bmpwidth;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The bitmap is decoded again on each draw; every position below comes from cx, cy,
		// bmpwidth and bmpheight set in onMeasure.
		demptmp = BitmapFactory.decodeResource(this.getContext().getResources(),
				R.drawable.demp_1);
		// The source rectangle covers the whole bitmap; the destination uses the scaled size.
		Rect dempsrc = new Rect(0, 0, demptmp.getWidth(), demptmp.getHeight());
		// First icon: left edge at a quarter of cx, top fixed at 100 px.
		Rect dempdes = new Rect((int) (cx / 4), 100, (int) (cx / 4 + bmpwidth),
				100 + bmpheight);
		canvas.drawBitmap(demptmp, dempsrc, dempdes, paint);

		wifitmp = BitmapFactory.decodeResource(this.getContext().getResources(),
				R.drawable.wifi_1);
		Rect wifisrc = new Rect(0, 0, wifitmp.getWidth(), wifitmp.getHeight());
		// Second icon: left edge at 1.5 times cx, top at half of cy.
		Rect wifides = new Rect((int) (cx * 3 / 2), (int) cy / 2,
				(int) (cx * 3 / 2 + bmpwidth), (int) (cy / 2 + bmpheight));
		canvas.drawBitmap(wifitmp, wifisrc, wifides, paint);

		// Third icon reuses demp_1 at x = cx / 4, centred vertically on 1.5 times cy.
		routertmp = BitmapFactory.decodeResource(this.getContext()
				.getResources(), R.drawable.demp_1);
		Rect routersrc = new Rect(0, 0, routertmp.getWidth(), routertmp.getHeight());
		Rect routerdes = new Rect((int) (cx / 4), (int) (cy * 3 / 2 - bmpheight
				/ 2), (int) (cx / 4 + bmpwidth), (int) (cy * 3 / 2 + bmpheight
				/ 2));
		canvas.drawBitmap(routertmp, routersrc, routerdes, paint);

		// connecting lines with rounded corners between the icons
		canvas.drawLine((cx / 4 + bmpwidth / 2), 100, (cx / 4 + bmpwidth / 2),
				70, innerColor);
		// Each oval is 60 px square, so its arc has radius 30 and the lines meeting it stop 30 px
		// short of the corner. This one spans y 40 to 100 with centre y 70: the arc starts at 180
		// degrees (left point, y 70, where the line up from the icon top ended) and sweeps 90
		// degrees clockwise to the top point, 30 px right, where the run at y 40 begins.
		RectF oval2 = new RectF((cx / 4 + bmpwidth / 2), 40,
				(cx / 4 + bmpwidth / 2 + 60), 100);
		canvas.drawArc(oval2, 180, 90, false, innerColor);

		canvas.drawLine((cx / 4 + bmpwidth / 2 + 30), 40, (cx - 30), 40,
				innerColor);
		// Turns the run at y 40 down into the vertical at x = cx, which starts at y 70.
		RectF oval3 = new RectF((cx - 60), 40, cx, 100);
		canvas.drawArc(oval3, 270, 90, false, innerColor);

		canvas.drawLine(cx, 70, cx, ((int) cy / 2 + bmpheight / 2 - 30),
				innerColor);

		// Arc from 90 to 180 degrees: its left point meets the vertical's end and its bottom point
		// sits at the second icon's mid-height, cy / 2 + bmpheight / 2.
		RectF oval4 = new RectF(cx, ((int) cy / 2 + bmpheight / 2 - 30 - 30),
				cx + 60, ((int) cy / 2 + bmpheight / 2));
		canvas.drawArc(oval4, 90, 90, false, innerColor);

		// The start y reduces to about cy + bmpheight / 2; the end is oval5's right point, at the
		// second icon's horizontal centre 1.5 cx + bmpwidth / 2 and y = 2 cy - 260, so the lower
		// runs sit a fixed distance above the view's bottom.
		canvas.drawLine(cx + 60, ((int) cy - bmpheight / 2 + bmpheight),
				(int) (cx * 3 / 2 + bmpwidth) - bmpwidth / 2, (int) (cy * 2 - 200) - 60, innerColor);

		RectF oval5 = new RectF(((int) (cx * 3 / 2 + bmpwidth) - bmpwidth / 2 - 60),
				(int) (cy * 2 - 200) - 60 - 30, (int) (cx * 3 / 2 + bmpwidth) - bmpwidth / 2, (int) (cy * 2 - 200) - 30);
		// Arc from 0 to 90 degrees turns that line into the leftward run at y = 2 cy - 230.
		canvas.drawArc(oval5, 0, 90, false, innerColor);

		canvas.drawLine(((int) (cx * 3 / 2 + bmpwidth)) - bmpwidth / 2 - 30, ((int) (cy * 2 - 200)) - 30,
				cx / 2 + bmpwidth / 2 + 30, ((int) (cy * 2 - 200)) - 30, innerColor);

		RectF oval6 = new RectF((cx / 2) + bmpwidth / 2, ((int) (cy * 2 - 200)) - 30, (cx / 2) + bmpwidth / 2 + 60,
				((int) (cy * 2 - 200)) + 30);
		// Last corner from 180 to 270 degrees: its top end meets the run at y = 2 cy - 230 and its
		// left end points down at y = 2 cy - 200.
		canvas.drawArc(oval6, 180, 90, false, innerColor);

		super.onDraw(canvas);
	}

	public void drawMarkerAtProgress(Canvas canvas) {
	}

	/**
	 * @return the current angle
	 */
	public int getAngle() {
		return angle;
	}

	public void setAngle(int angle) {
		this.angle = angle;

		// Example: angle 90 gives donePercent 25, percent 25 and, with maxProgress 100, progress
		// 25; with maxProgress 200 it gives progress 50.
		float donePercent = (((float) this.angle / (float) 360) * 100);
		float progress = (donePercent / (float) 100) * getMaxProgress();
		setProgressPercent(Math.round(donePercent));
		CALLED_FROM_ANGLE = true;
		setProgress(Math.round(progress));
	}

	/**
	 * Sets a listener to receive notifications of changes to the progress
	 * level.
	 * 
	 * @param listener
	 *            The seek bar notification listener
	 */
	public void setSeekBarChangeListener(OnSeekChangeListener listener) {
		this.mListener = listener;
	}

	/**
	 * @return the listener receiving notifications of progress changes
	 */
	public OnSeekChangeListener getSeekBarChangeListener() {
		return mListener;
	}

	/**
	 * @return the width of the progress bar
	 */
	public int getBarWidth() {
		return barWidth;
	}

	/**
	 * @param barWidth
	 *            the barWidth to set
	 */
	public void setBarWidth(int barWidth) {
		this.barWidth = barWidth;
	}

	/**
	 * @return the maximum progress this shape can have
	 */
	public int getMaxProgress() {
		return maxProgress;
	}

	/**
	 * @param maxProgress
	 *            the maxProgress to set
	 */
	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

	/**
	 * @return the current progress
	 */
	public int getProgress() {
		return progress;
	}

	/**
	 * Sets the current progress and updates the angle and percentage to match.
	 * 
	 * @param progress
	 *            value to be set
	 */
	public void setProgress(int progress) {
		// The listener fires only when the stored value changes; otherwise the angle passed to
		// setAngle is still kept but nothing is reported.
		if (this.progress != progress) {
			this.progress = progress;
		if (!CALLED_FROM_ANGLE) {
			// Direct call, so percent and angle are derived from progress: 50 of maxProgress 100
			// gives 50 percent and angle 180; 30 gives 30 percent and round(108.0) = 108.
			int newPercent = Math.round((float) progress / this.maxProgress * 100);
			int newAngle = Math.round(newPercent / 100.0f * 360);
			// The angle is set directly so the progress set here is kept.
			angle = newAngle;
			setProgressPercent(newPercent);
		}
		mListener.onProgressChange(this, getProgress());

		}
		CALLED_FROM_ANGLE = false;
	}

	/**
	 * @return progress in percentage
	 */
	public int getProgressPercent() {
		return progressPercent;
	}

	/**
	 * @param progressPercent
	 *            the progressPercent to set
	 */
	public void setProgressPercent(int progressPercent) {
		this.progressPercent = progressPercent;
	}

	/**
	 * @param colour
	 *            the ring background colour; call invalidate afterwards
	 */
	public void setRingBackgroundColor(int colour) {
		circleRing.setColor(colour);
	}

	/**
	 * @param colour
	 *            the colour of the connecting lines; call invalidate afterwards
	 */
	public void setBackGroundColor(int colour) {
		innerColor.setColor(colour);
	}

	/**
	 * @param colour
	 *            the progress colour; call invalidate afterwards
	 */
	public void setProgressColor(int colour) {
		circleColor.setColor(colour);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		boolean up = false;

		// Returning true for every action keeps the rest of the gesture coming here. DOWN and MOVE
		// reach moved with up false, UP passes true so moved clears IS_PRESSED, and CANCEL changes
		// nothing.
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			moved(x, y, up);
			break;

		case MotionEvent.ACTION_UP:
			up = true;
			moved(x, y, up);
			break;

		case MotionEvent.ACTION_MOVE:
			moved(x, y, up);

			break;

		case MotionEvent.ACTION_CANCEL:

			break;
		}

		return true;
	}

	private void moved(float x, float y, boolean up) {

		// A touch counts only inside the ring band widened by adjustmentFactor on both sides:
		// outerRadius 260, innerRadius 210 and factor 15 accept distances strictly between 195 and
		// 275.
		float distance = (float) Math.sqrt(Math.pow((x - cx), 2)
				+ Math.pow((y - cy), 2));

		if ((distance < outerRadius + adjustmentFactor)
				&& (distance > innerRadius - adjustmentFactor) && !up) {
			IS_PRESSED = true;

			markPointX = x;
			markPointY = y;

			// atan2(cx - x, y - cy) is measured from straight below the centre: below gives 0,
			// left 90, above 180, right 270; adding 360 and taking the remainder keeps the result
			// from 0 up to 360.
			float degrees = (float) ((float) (Math.toDegrees(Math.atan2(cx - x,
					y - cy)) + 360.0) % 360.0);
			if (degrees < 0)
				degrees += 2 * Math.PI;

			// Touches within 30 degrees of straight below are ignored, so the angle passed on lies
			// between -30 and 270; a touch left of the centre (90) sets angle 30, about 8 percent.
			if (degrees <= 30 || degrees >= 330) {
				// nothing
			}
		else {
			this.setAngle(Math.round(degrees - 60));
			invalidate();
		}
	}
		else {
			// Outside the band or on lift, the pressed flag is cleared and the view redrawn while
			// angle and progress keep their last values.
			IS_PRESSED = false;
			invalidate();
		}
	}

	public float getAdjustmentFactor() {
		return adjustmentFactor;
	}

	public void setAdjustmentFactor(float adjustmentFactor) {
		this.adjustmentFactor = adjustmentFactor;
	}

	/**
	 * Receives the new progress each time setProgress changes it.
	 */
	public static interface OnSeekChangeListener {
		void onProgressChange(LoginAnimation view, int newProgress);
	}

}
