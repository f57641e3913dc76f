/*
 * Loops an endless two-phase animation. First a shape (circle, square or triangle, chosen by
 * index) drops from the top centre while a flat ellipse near the bottom grows. Then the next shape
 * in the cycle rises back, the square and triangle spinning, while the ellipse shrinks. onDraw
 * both paints a frame and advances the state fields, then reschedules itself with
 * postInvalidateDelayed, so each draw is one step of roughly 20 per phase.
 */
package com.obnofen.swipelist.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belvenix.gesture.R;

public class AnimationView extends View {
	private Context mContext;
	private int inittime = 10;//线程每次刷新的时间(毫秒)
	private float radius = 20;//小球的半径
	private float fRotateNum = 1.0f;//旋转角度
	private Bitmap bitmap;//放置图片的对象
	/**
	 * Per-frame rotation step in degrees; it is set to 18 on the first draw, so a spinning shape
	 * turns a full circle in 20 frames.
	 */
	private float degreegap=0,degreegap1=0;
	/**
	 * The two phase flags are always flipped together: phase 1 (falling, ellipse growing) runs
	 * while fromcenter is true, and phase 2 (rising, ellipse shrinking) while fromborder is true.
	 */
	private boolean fromcenter = true;//表示动画是否从中心点运动到边界点，否则，从边界运动到中心点
	private boolean fromborder = false;
	private int index = 0;//表示使用什么图形
	private int viewcolor = 0;
	private Paint paint = new Paint();

	public AnimationView(Context context) {
		super(context);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(2);
		paint.setColor(Color.argb(204, 255, 255, 255));
		mContext = context;
	}

	public AnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(2);
		paint.setColor(Color.argb(204, 255, 255, 255));
		mContext = context;
		// Only this constructor reads the styled colour (attribute index 0, default white); the
		// other two keep the translucent white set above.
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.animationview);
		viewcolor = a.getColor(0,Color.WHITE);
		a.recycle();
		init(viewcolor);
	}

	public AnimationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(2);
		paint.setColor(Color.argb(204, 255, 255, 255));
		mContext = context;
	}
	
	//设置画笔颜色
	private void init(int color) {
		paint.setColor(color);
	}

	private float width = 0, height = 0;//Layout的宽度和高度
	private float initwidth = 0,initheight = 0;
	/**
	 * initcircle is the y of the moving shape's centre; initwidth and initheight are the full size
	 * of the ellipse centred at 19/20 of the height.
	 */
	private float initcircle = 0;
	private float centerx = 0,centery = 0;//中心点的位置
	private float widthgap = 0,heightgap = 0,radiusgap=0;//挡板的宽度和高度每次迭代的步长
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Geometry is computed once, on the first draw, while width is still 0. Each gap splits a
		// distance into 20 steps: half-width grows by width/40, and half-height grows by
		// height/400 up to height/20. For example, height 400 and radius 20 give radiusgap
		// (360-40)/20 = 16, moving the shape from y 20 to 340.
		if(width==0){
			width = this.getWidth();
			height = this.getHeight();
			initwidth = 0;
			initheight = 0;
			initcircle = radius;
			widthgap = width / 2 / 20;
			heightgap = height / 20 / 20;
			radiusgap = (height * 9/10 - (2 * radius)) / 20;
			degreegap = 18.0f;
			degreegap1 = 18.0f;
		}
		if(fromcenter&& !fromborder){
			if(index==0){
				canvas.drawCircle((float) width / 2, initcircle, radius, paint);
			}else if(index==1){
				// Square of side 40 centred on the shape position.
				canvas.drawRect((float)(width/2-20), initcircle-20, (float)(20+width/2),initcircle+20, paint);
			}else if(index == 2){
				// Equilateral triangle centred on (width/2, initcircle): the apex is 30 above, the
				// base corners are 15√3 to each side and 15 below, so every vertex is 30 from the
				// centre.
				Path path = new Path();		
				path.moveTo((float) width / 2.0f, initcircle - 30);// 此点为多边形的起点
				path.lineTo((float)(width / 2.0f - 15 * Math.sqrt(3)), initcircle+15);
				path.lineTo((float)(width / 2.0f + 15 * Math.sqrt(3)), initcircle+15);
				path.close(); // 使这些点构成封闭的多边形
				canvas.drawPath(path, paint);
			}
			RectF re = new RectF((float) width / 2 - initwidth / 2,
					(float) height * 19 / 20 - initheight / 2,
					(float) width / 2 + initwidth / 2, (float) height * 19
							/ 20 + initheight / 2);
			canvas.drawOval(re, paint);
			//增加半径
			if(((initwidth/2+widthgap))<=(float) width / 2){
				initwidth = (initwidth / 2 + widthgap) * 2;
				initcircle = initcircle + radiusgap;
			}else{
				initwidth = width;
				initcircle = (float) height * 9 / 10 - radius;
			}
			//增加宽度
			if((initheight/2+heightgap)<=(float) height/20){
				initheight = (initheight / 2 + heightgap) * 2;
			}else{
				initcircle = (float) height * 9 / 10 - radius;
				initheight = (float) height/10 ;
				fromcenter = false;fromborder = true;
				if(index+1>=3){
					index = 0;
				}else{
					index = index + 1;
					degree1=0;degree2=0;
				}
			}
		}else if(!fromcenter&&fromborder){
			// save/restore brackets the rotation so the ellipse drawn below stays unrotated.
			canvas.save();
			if(index==0){
				canvas.drawCircle((float) width / 2, initcircle, radius, paint);
				canvas.restore();
			}else if(index == 1){
				// The square turns clockwise and the triangle counter-clockwise (negated angle),
				// each about its own centre; both angles wrap to 0 at 360.
				canvas.rotate(0+degree1, (float) width/2, initcircle);
				canvas.drawRect((float)(width/2-20), initcircle-20, (float)(20+width/2),initcircle+20, paint);
				degree1=degree1+degreegap;
				if(degree1>=360){
					degree1=0;
				}
				canvas.restore();
			}else if(index == 2){
				canvas.rotate(0-degree2, (float) width/2, initcircle);
				Path path = new Path();		
				path.moveTo((float) width / 2.0f, initcircle - 30);// 此点为多边形的起点
				path.lineTo((float)(width / 2.0f - 15 * Math.sqrt(3)), initcircle+15);
				path.lineTo((float)(width / 2.0f + 15 * Math.sqrt(3)), initcircle+15);
				path.close(); // 使这些点构成封闭的多边形
				canvas.drawPath(path, paint);
				degree2=degree2+degreegap1;
				if(degree2>=360){
					degree2=0;
				}
				canvas.restore();
			}
			RectF re = new RectF((float) width / 2 - initwidth / 2,
					(float) height * 19 / 20 - initheight / 2,
					(float) width / 2 + initwidth / 2, (float) height * 19
							/ 20 + initheight / 2);
			canvas.drawOval(re, paint);

			//减少半径
			if((initwidth/2-widthgap)>=0){
				initcircle = initcircle - radiusgap;
				initwidth = (initwidth / 2 - widthgap) * 2;
			}else{
				initcircle = radius;
				initwidth = 0;
			}
			//减少宽度
			if((initheight/2-heightgap)>=0){
				initheight = (initheight / 2 - heightgap) * 2;
			}else{
				initcircle = radius;
				initheight = 0;
				fromcenter = true;fromborder = false;
			}
		}
		// Schedules the next frame 10 ms later, so the animation keeps running for as long as the
		// view is drawn.
		postInvalidateDelayed(inittime);// 重绘等操作
	}
	/**
	 * Rotation angles of the square and triangle, reset to 0 when index advances to 1 or 2.
	 */
	private float degree1 = 0,degree2 = 0;

}
