/*
 * Switch view, sized to the on-background bitmap, that draws one of two backgrounds under a
 * sliding knob whose horizontal position is slideBtn_left. A tap flips currState through onClick,
 * while a drag of more than 5 px moves the knob and on release snaps it by which half of the
 * travel it is in; both end in flushState, which moves the knob to an end and notifies the
 * listener. setState and setOpposeState change the state without notifying, and flushView clamps
 * the knob into range before each redraw.
 */
package com.obnofen.swipelist.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belvenix.gesture.R;
import com.belvenix.gesture.listener.IToggleListener;

public class MyToggleButton extends View implements View.OnClickListener{
	private Bitmap bg_on;// 打开状态
	private Bitmap bg_off;// 关闭状态
	private Bitmap btn_on;// 开关滑动块打开状态
	private Bitmap btn_off;// 开关滑动块关闭状态
	private Bitmap currentBitmap;// 当前使用图片
	private boolean currState = true;
	private float slideBtn_left;// 开关滑动块左边与背景左边的距离
	private IToggleListener listener;// 监听器
	private String hostId;
	public String getHostId() {
		return hostId;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	private Paint paint;
	
	private int lastX;
	private int firstX;
	
	private boolean isDrag = false;

	public MyToggleButton(Context context) {
		super(context);
		initView();
	}

	public MyToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}

	public void addOnChangeListener(IToggleListener l) {
		listener = l;
	}

	private void initView() {
		bg_on = BitmapFactory.decodeResource(getResources(),
				R.drawable.switch_background_on);
		bg_off = BitmapFactory.decodeResource(getResources(),
				R.drawable.switch_background_off);
		btn_on = BitmapFactory.decodeResource(getResources(),
				R.drawable.slide_button_on);
		btn_off = BitmapFactory.decodeResource(getResources(),
				R.drawable.slide_button_off);

		paint = new Paint();
		paint.setAntiAlias(true);

		// Starts at the right end of the travel, matching the initial true state.
		slideBtn_left = bg_on.getWidth() - btn_on.getWidth();
		setOnClickListener(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.setMeasuredDimension(bg_on.getWidth(), bg_on.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Vertical inset that centres the knob, also used as a horizontal gap at both ends:
		// background 100x40 and knob 36x36 give inset 2 and travel 64, so an on knob is drawn at
		// 62 and an off knob at 2.
		float trueLeft = (bg_on.getHeight() - btn_on.getHeight())/2;
		
		if (slideBtn_left == (bg_on.getWidth() - btn_on.getWidth())) {
			slideBtn_left -= trueLeft;
		} else if (slideBtn_left == 0) {
			slideBtn_left = trueLeft;
		}
		
		// Only a knob exactly at the inset-adjusted right end gets the on background; any other
		// position, including mid-drag, draws off.
		if (slideBtn_left == bg_on.getWidth() - btn_on.getWidth() - trueLeft) {
			
			canvas.drawBitmap(bg_on, 0, 0, paint);
			currentBitmap = btn_on;
		} else {
			canvas.drawBitmap(bg_off, 0, 0, paint);
			currentBitmap = btn_off;
		}
		canvas.drawBitmap(currentBitmap, slideBtn_left, trueLeft, paint);
	}

	@Override
	public void onClick(View v) {
		if (!isDrag) {
			currState = !currState;
			flushState();
		}
		}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Keeps the parent from taking over the gesture; View's own handling runs first so a tap
		// still reaches onClick, which skips the toggle once isDrag is set.
		this.getParent().requestDisallowInterceptTouchEvent(true);
		super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			firstX = lastX = (int) event.getX();
			isDrag = false;
			break;
		case MotionEvent.ACTION_MOVE:
			//如果move的位移>5个像素,就断定为move,为了更灵敏一点所以用5而不是0,0要求手指完全不动
			if(Math.abs(event.getX()-firstX)>5){
				isDrag = true;
			}
			int dis = (int) (event.getX() - lastX);
			lastX = (int) event.getX();
			slideBtn_left += dis;
			break;
		case MotionEvent.ACTION_UP:
			if (isDrag) {
				int absX2 = bg_on.getWidth() - btn_on.getWidth();
				// Snaps at half the travel: with travel 64, a knob past 32 turns on.
				if (slideBtn_left > (absX2 / 2)) {
					currState = true;
				} else {
					currState = false;
				}
				flushState();
			}
			break;
		}
		flushView();
		return true;
	}
	
	public void setOpposeState(){
		currState = !currState;
		if (currState) {
			slideBtn_left = bg_on.getWidth() - btn_on.getWidth();
		} else {
			slideBtn_left = 0;
		}
		flushView();
	}

	public void setState(String state) {
		// Only "1" means on; any other value, including null, means off.
		if ("1".equals(state)) {
			this.currState = true;
		}else {
			this.currState = false;
		}
		if (currState) {
			slideBtn_left = bg_on.getWidth() - btn_on.getWidth();
		} else {
			slideBtn_left = 0;
		}
		flushView();
	}

	public boolean getState() {
		return this.currState;
	}

	private void flushState(){
		if (currState) {
			slideBtn_left = bg_on.getWidth() - btn_on.getWidth();
		} else {
			slideBtn_left = 0;
		}
		// Called without a null check, so addOnChangeListener must run before the first tap or
		// drag ends.
		listener.onToggleChange(currState, getHostId());
		flushView();
	}
	
	private void flushView(){
		int absX2 = bg_on.getWidth() - btn_on.getWidth();
		// Stops drags past either end at the edge of the travel.
		slideBtn_left = slideBtn_left > 0 ? slideBtn_left : 0;
		slideBtn_left = slideBtn_left < absX2 ? slideBtn_left : absX2;
		invalidate();
	}
}
