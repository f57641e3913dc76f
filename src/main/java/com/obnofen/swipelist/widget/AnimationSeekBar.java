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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.belvenix.gesture.R;

/**
 * Draws three icons joined by straight lines and rounded corners, and keeps angle, progress and
 * percent in step through setAngle and setProgress.
 */
public class AnimationSeekBar extends View{
	private Context mContext;
	private int bmpwidth,bmpheight;
	private Bitmap wifitmp,demptmp,routertmp;
	// angle of the progress.same as progress but presented in degrees
	private int angle = 0;

	// bar's color
	private Paint circleColor;
	private Paint innerColor;
	private Paint innerColor_right;
	private Paint circleRing;
	private Paint paint;
	// this is what you need for the circle
	private float outerRadius;
	private float innerRadius;

	private int startAngle = 90;
	private int barWidth = 50;
	private int maxProgress = 100;
	private float adjustmentFactor = 15;
	private boolean IS_PRESSED = false;
	private boolean CALLED_FROM_ANGLE = false;
	private int text = 0;
	private RectF rect = new RectF();
	/**
	 * No-op default, so setProgress can call the listener without a null check. Setting null here
	 * makes the next progress change throw.
	 */
	private OnSeekChangeListener mListener = new OnSeekChangeListener() {
		public void onProgressChange(AnimationSeekBar view, int newProgress) {
		}

	};
	
	
	private float left;
	private float top;
	private float right;
	private float bottom;
	private float cx;
	private float cy;
	private float startPointX;
	private float startPointY;

	private float markPointX;
	private float markPointY;

	// dragging progress
	private int progress;
	private int progressPercent;

	private int width, height;
	
	private float dx,dy;
	
	private LinearGradient lg;
	
	/**
	 * All three constructors set up identical paints; keep them in step when changing one.
	 */
	public AnimationSeekBar(Context context) {
		super(context);
		paint=new Paint();
		paint.setColor(Color.BLACK);
		circleRing = new Paint();
		circleRing.setStyle(Paint.Style.STROKE);
		circleColor = new Paint();
		circleColor.setStyle(Paint.Style.STROKE);
		innerColor = new Paint();
		innerColor.setStyle(Paint.Style.STROKE);
		innerColor_right=new Paint();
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
		circleRing.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.SRC_OVER));
		paint.setAntiAlias(true);
		circleColor.setStrokeWidth(60);
		innerColor.setStrokeWidth(3);
		innerColor_right.setStrokeWidth(10);
		circleRing.setStrokeWidth(60);
		paint.setStrokeWidth(2);
		mContext=context;
	}

	
	public AnimationSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint=new Paint();
		paint.setColor(Color.BLACK);
		circleRing = new Paint();
		circleRing.setStyle(Paint.Style.STROKE);
		circleColor = new Paint();
		circleColor.setStyle(Paint.Style.STROKE);
		innerColor = new Paint();
		innerColor.setStyle(Paint.Style.STROKE);
		innerColor_right=new Paint();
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
		circleRing.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.SRC_OVER));
		paint.setAntiAlias(true);
		circleColor.setStrokeWidth(60);
		innerColor.setStrokeWidth(3);
		innerColor_right.setStrokeWidth(10);
		circleRing.setStrokeWidth(60);
		paint.setStrokeWidth(2);
		mContext=context;
	}

	public AnimationSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint=new Paint();
		paint.setColor(Color.BLACK);
		circleRing = new Paint();
		circleRing.setStyle(Paint.Style.STROKE);
		circleColor = new Paint();
		circleColor.setStyle(Paint.Style.STROKE);
		innerColor = new Paint();
		innerColor.setStyle(Paint.Style.STROKE);
		innerColor_right=new Paint();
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
		circleRing.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.SRC_OVER));
		paint.setAntiAlias(true);
		circleColor.setStrokeWidth(60);
		innerColor.setStrokeWidth(3);
		innerColor_right.setStrokeWidth(10);
		circleRing.setStrokeWidth(60);
		paint.setStrokeWidth(2);
		mContext=context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The circle uses the smaller of width and height
		int minValue = Math.min(width, height);

		// Calc all the positions
		cx = width / 2;
		cy = height / 2;

		// Example: 1080x1500 gives minValue 1080, outerRadius 500 and innerRadius 450 with
		// barWidth 50.
		outerRadius = (minValue / 2) - 40;
		innerRadius = outerRadius - barWidth;

		// Using the distance from the center of the circle to the circle's center
		left = cx - outerRadius;
		right = cx + outerRadius;
		top = cy - outerRadius;
		bottom = cy + outerRadius;

		// Start point is top of the circle
		startPointX = cx;
		startPointY = cy - outerRadius;

		// Initial Point to Mark the position on the circle
		markPointX = startPointX;
		markPointY = startPointY;
		
		rect.set(left, top, right, bottom);
		
		Log.e("onMeasure", "onMeasure");
		
		// bmpwidth and bmpheight are taken here and sized all three icons in onDraw, so drawing
		// relies on a measure pass first.
		demptmp = BitmapFactory.decodeResource(getContext().getResources(),  
				R.drawable.demp_1);
		 bmpwidth=demptmp.getWidth();  //获取图片的宽、高
		 bmpheight=demptmp.getHeight();
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		demptmp = BitmapFactory.decodeResource(getContext().getResources(),  
				R.drawable.demp_1);
		Rect dempsrc=new Rect(0, 0, bmpwidth, bmpheight);  //包含原图片需要显示部分的大小（用left,top,right,bottom表示）
		// Top icon: left edge at cx/2, top at y 100. With cx 540 it spans x 270 to 270+bmpwidth.
		Rect dempdes=new Rect((int) (cx/2), 100, (int) (cx/2+bmpwidth), bmpheight+100); //要显示该图片的区域,显示Bitmap的一个矩形区域 
		canvas.drawBitmap(demptmp, dempsrc, dempdes, paint);
		
	   
		wifitmp = BitmapFactory.decodeResource(getContext().getResources(),  
				R.drawable.wifi_1);
		Rect wifisrc=new Rect(0, 0, bmpwidth, bmpheight);  //包含原图片需要显示部分的大小（用left,top,right,bottom表示）
		// Right icon: left edge at 1.5*cx, vertically centred on cy.
		Rect wifides=new Rect((int) (1.5*cx), (int) cy-bmpheight/2, (int) (1.5*cx+bmpwidth), (int) (cy+bmpheight/2)); //要显示该图片的区域,显示Bitmap的一个矩形区域 
		canvas.drawBitmap(wifitmp, wifisrc, wifides, paint);
	    
		routertmp=BitmapFactory.decodeResource(getContext().getResources(),  
				R.drawable.demp_1);  //获取图片
		Rect routersrc=new Rect(0, 0, bmpwidth, bmpheight);  //包含原图片需要显示部分的大小（用left,top,right,bottom表示）
		// Bottom icon: top at 2*cy-200, 200px above the bottom when height is even.
		Rect routerdes=new Rect((int) (cx/2), (int) (cy*2-200), (int) (cx/2+bmpwidth),(int) (cy*2-200+bmpheight)); //要显示该图片的区域,显示Bitmap的一个矩形区域 
		canvas.drawBitmap(routertmp, routersrc, routerdes, paint);
		
		
		//画线（连接四个点）
		canvas.drawLine(cx/2+bmpwidth/2, 100, cx/2+bmpwidth/2, 70, innerColor);
		
		 /*
	     * 绘制弧线
	     * 1.RectF 是圆弧的外切矩形
	     * 2.第二个参数表示绘制圆弧的开始点（单位 度）
	     * 3.第三个参数表示所绘制圆弧的角度（单位 度）
	     * 4.false 表示是否有过渡线
	     * 5.paint 画笔
	     */
		RectF oval2 = new RectF(cx/2+bmpwidth/2,40,cx/2+bmpwidth/2+60,100); // 设置个新的长方形，扫描测量
		canvas.drawArc(oval2, 180, 90, false, innerColor);
		
		// Top edge at y 40, between the ends of the two upper corners.
		canvas.drawLine(cx/2+bmpwidth/2+30, 40, (int) (1.5*cx+bmpwidth)-bmpwidth/2-30, 40, innerColor);	
		RectF oval3 = new RectF((int) (1.5*cx+bmpwidth)-bmpwidth/2-60,40,(int) (1.5*cx+bmpwidth)-bmpwidth/2,100); // 设置个新的长方形，扫描测量
		canvas.drawArc(oval3, 270, 90, false, innerColor);
		
		// Descends at the right icon's centre x, from 70 to the icon's top.
		canvas.drawLine((int) (1.5*cx+bmpwidth)-bmpwidth/2, 70, (int) (1.5*cx+bmpwidth)-bmpwidth/2, (int)cy-bmpheight/2, innerColor);
		// Resumes below the right icon and stops 60px above the bottom icon's top, where the
		// lower-right corner starts.
		canvas.drawLine((int) (1.5*cx+bmpwidth)-bmpwidth/2, (int)cy-bmpheight/2+bmpheight, (int) (1.5*cx+bmpwidth)-bmpwidth/2, (int) (cy*2-200)-60, innerColor);
		RectF oval4 = new RectF((int) (1.5*cx+bmpwidth)-bmpwidth/2-60,(int) (cy*2-200)-60-30,(int) (1.5*cx+bmpwidth)-bmpwidth/2,(int) (cy*2-200)-30); // 设置个新的长方形，扫描测量
		canvas.drawArc(oval4, 0, 90, false, innerColor);
		canvas.drawLine((int) (1.5*cx+bmpwidth)-bmpwidth/2-30, (int) (cy*2-200)-30, cx/2+bmpwidth/2+30, (int) (cy*2-200)-30, innerColor);	
		// The last corner ends at the bottom icon's centre x and top edge, closing the path.
		RectF oval5 = new RectF(cx/2+bmpwidth/2,(int) (cy*2-200)-30,cx/2+bmpwidth/2+60,(int) (cy*2-200)+30); // 设置个新的长方形，扫描测量
		canvas.drawArc(oval5, 180, 90, false, innerColor);
  
  		super.onDraw(canvas);
	}
	public void drawMarkerAtProgress(Canvas canvas) {

		
	}

	/**
	 * 获取 也即progress everything related here is the angle value
	 * 
	 * @return pie angle
	 * @see Integer
	 */
	public int getAngle() {
		return angle;
	}

	/**
	 * Set pie angle[0-360] and update the progress from it
	 * 
	 * @param angle
	 *            , please see {@link #setProgress(int)}
	 * @see Integer
	 */
	public void setAngle(int angle) {
		// Example: angle 180 with maxProgress 100 gives percent 50 and progress 50.
		// CALLED_FROM_ANGLE stops setProgress from calling back into setAngle.
		this.angle = angle;

		float donePercent = (((float) angle) / 360) * 100;
		float progress = (donePercent / 100) * getMaxProgress();

		setProgressPercent(Math.round(donePercent));
		CALLED_FROM_ANGLE = true;
		setProgress(Math.round(progress));
		CALLED_FROM_ANGLE = false;
		
	}

	/**
	 * 设置监听器
	 * 
	 * @param l
	 *            OnSeekChangeListener
	 */
	public void setSeekBarChangeListener(OnSeekChangeListener l) {
		mListener = l;
	}

	/**
	 * 获取监听器对象
	 * 
	 * @return mListener
	 */
	public OnSeekChangeListener getSeekBarChangeListener() {
		return mListener;
	}

	/**
	 * Get the width of the seekBar
	 * 
	 * @return width
	 */
	public int getBarWidth() {
		return barWidth;
	}

	/**
	 * Set the width
	 * 
	 * @param width
	 */
	public void setBarWidth(int width) {
		barWidth = width;
	}

	/**
	 * Get the biggest value of the progress
	 * 
	 * @return max progress
	 * @see Integer
	 */
	public int getMaxProgress() {
		return maxProgress;
	}

	/**
	 * The biggest value, default is 100
	 * 
	 * @param max
	 * @see Integer
	 */
	public void setMaxProgress(int max) {
		this.maxProgress = max;
	}

	/**
	 * 获取 进度
	 * 
	 * @return progress
	 * @see Integer
	 */
	public int getProgress() {
		return progress;
	}

	/**
	 * 设置 progress
	 * 
	 * @param progress
	 * @see Integer
	 */
	public void setProgress(int progress) {
		// Nothing to do when the progress is unchanged
		if (this.progress == progress) {
			return;
		}

		this.progress = progress;

		// Only when progress is set directly are percent and angle derived from it, in integer
		// math. Example: 33 of 100 gives 33% and angle 118. Requires maxProgress to be non-zero.
		if (!CALLED_FROM_ANGLE) {
			int newPercent = (this.progress * 100) / (maxProgress);
			int newAngle = (this.progress * 360) / (maxProgress);

			angle = newAngle;
			// Stores the integer percent; the angle is set directly so the progress set here is kept.
			setProgressPercent(newPercent);
		}
		mListener.onProgressChange(this, getProgress());
		// Cleared after the listener runs, so the recompute is skipped only for the call that
		// setAngle made.
		CALLED_FROM_ANGLE = false;

	}

	/**
	 * 计算progress 百分比
	 * 
	 * @return progressPercent
	 * @see Integer
	 */
	public int getProgressPercent() {
		return progressPercent;
	}

	public void setProgressPercent(int progressPercent) {
		this.progressPercent = progressPercent;
	}
	
	public void setRingBackgroundColor(int color){
		circleRing.setColor(color);
	}
	
	public void setBackGroundColor(int color){
		innerColor.setColor(color);
	}
	public void setProgressColor(int color){
		circleColor.setColor(color);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			moved(x, y, false);
			break;
		case MotionEvent.ACTION_MOVE:
			moved(x, y, false);
			break;
		case MotionEvent.ACTION_OUTSIDE:
			break;
		case MotionEvent.ACTION_UP:
			moved(x, y, true);
			break;
		}
		// Returns true for every action, so this view keeps receiving the whole gesture.
		return true;
	}
	
	private void moved(float x, float y, boolean up) {
		
		//判断点距离Seekbar中心点的距离来确定点击的位置在Seekbar区域内部或者外部
		float distance = (float) Math.sqrt(Math.pow(x - cx, 2) + Math.pow(y - cy, 2));
	
		// A touch counts only inside the ring band widened by adjustmentFactor on both sides.
		// Example: radii 500 and 450 with factor 15 accept 435 < distance < 515. ACTION_UP always
		// clears the pressed state.
		if (!up && distance < outerRadius + adjustmentFactor
				&& distance > innerRadius - adjustmentFactor) {
			IS_PRESSED = true;
			markPointX = x; //自定义点 用于标记当前位置
			markPointY = y;

			// 0 degrees points straight down from the centre; angles grow clockwise.
			float sx = cx - x; //atan方法参数为Y,X与Math.sin()的参数相反
			float sy = y - cy;
			//Math.toDegrees(double angrad) 返回角度sx/sy的反正切值,计算出度数
			//防零处理
			float degrees = (float) ((float)(Math.toDegrees(Math.atan2(sx,sy)) + 360.0) % 360.0);
			if (degrees < 0) {
				degrees += 2 * Math.PI;
			}
			Log.e("角度", "" + degrees);

			// Convert the angle to the progress

			if (degrees <= 30 || degrees >= 330) {
				// dead zone around the bottom of the ring
			} else {

				// Shifted by 60 degrees. Example: a touch straight above the centre is 180
				// degrees, giving setAngle(120).
				setAngle(Math.max(0, Math.round(degrees - 60)));

				invalidate();
			}
		} else {
			IS_PRESSED = false;
			invalidate();
		}
	}

	/**
	 * Returns the tolerance around the ring within which a touch still
	 * counts. Default value is 15.
	 * 
	 * @return adjustmentFactor
	 */
	public float getAdjustmentFactor() {
		return adjustmentFactor;
	}

	/**
	 * Sets the tolerance around the ring within which a touch still counts.
	 * The higher the value, the less precisely the seekbar must be touched
	 * to register a seek motion.
	 * 
	 * @param adjustmentFactor
	 */
	public void setAdjustmentFactor(float adjustmentFactor) {
		this.adjustmentFactor = adjustmentFactor;
	}

	// interface
	public interface OnSeekChangeListener {

		// 进度更改监听器
		void onProgressChange(AnimationSeekBar view, int newProgress);
	}
	
	
}
