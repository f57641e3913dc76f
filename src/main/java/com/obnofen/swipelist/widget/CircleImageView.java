/*
 * Draws a fixed gray outlined circle with a small plus sign at its centre, keeping no state
 * besides the centre computed while measuring.
 */
package com.obnofen.swipelist.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CircleImageView extends View{
	private Context mContext;

	public CircleImageView(Context context) {
		super(context);
		paint.setColor(Color.GRAY);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.STROKE);
		mContext = context;
	}

	public CircleImageView(Context context,AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.STROKE);
		mContext = context;
	}

	public CircleImageView(Context context,AttributeSet attrs,int defStyle){
		super(context, attrs, defStyle);
		paint.setColor(Color.GRAY);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.STROKE);
		mContext = context;
	}
	private float radius = 10;
	private RectF rect = new RectF();
	private Paint paint = new Paint();
	/**
	 * The centre comes from the measure-spec sizes with integer halving: a 101 px width gives cx
	 * 50.
	 */
	private float cx,cy;
	@Override
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		cx = width/2;cy = height/2;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// The circle's radius is cx-2, derived from the width alone, which keeps the 2 px stroke
		// inside the side edges; the cross arms reach radius (10 px) each way from the centre.
		canvas.drawCircle(cx, cy, cx-2, paint);
		canvas.drawLine(cx-radius,cy,cx+radius,cy , paint);
		canvas.drawLine(cx,cy-radius,cx,cy+radius,paint);		
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		event.getX();
		event.getY();
		// Returning true makes this view claim every touch sequence that starts on it.
		return true;
	}


}
