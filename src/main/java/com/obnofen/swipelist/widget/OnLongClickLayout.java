/*
 * Relative layout that, while a touch is held, calls the longPress listener at once and then
 * repeatedly from a background thread. Each ACTION_DOWN starts a new runnable on a new thread; the
 * volatile fields let that thread see the pressed flag cleared by UP or CANCEL, or itself replaced
 * by a later press, and either ends its loop after the current sleep. The listener therefore runs
 * off the UI thread.
 */
package com.obnofen.swipelist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class OnLongClickLayout extends RelativeLayout {
	private longPress longPressListener;
    private volatile boolean mIsPressed = false;
	private volatile DispatchUpTouchEventRunnable mDispatchUpTouchEventRunnable = new DispatchUpTouchEventRunnable();
	public OnLongClickLayout(Context context) {
		super(context);
	}
	public OnLongClickLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public OnLongClickLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override 
	public boolean dispatchTouchEvent(MotionEvent ev) { 
		int action = ev.getAction(); 
		if (action == MotionEvent.ACTION_DOWN) { 
			mIsPressed = true; 
			if (mDispatchUpTouchEventRunnable != null) { 
				mDispatchUpTouchEventRunnable = null; 
			} 
			mDispatchUpTouchEventRunnable = new DispatchUpTouchEventRunnable(); 
			new Thread(mDispatchUpTouchEventRunnable).start();
		} 
		if (action == MotionEvent.ACTION_UP){ 
			mIsPressed = false; 
		} 
		else if (action == MotionEvent.ACTION_CANCEL){
			mIsPressed = false; 
		} 
		
		// Every event still goes through the normal dispatch, so children receive the touch as
		// usual.
		return super.dispatchTouchEvent(ev); 
	} 

	
	// notifies the listener every 500 ms while the layout stays pressed
	private class DispatchUpTouchEventRunnable implements Runnable { 
		public MotionEvent event; 
		@Override 
		public void run() { 
			while(mIsPressed && mDispatchUpTouchEventRunnable == this) {
				try {
					if (longPressListener!=null) {
						longPressListener.freshPress(OnLongClickLayout.this);
					}
					
					Thread.sleep(500);
				} catch (InterruptedException e) {

				}
			}
			
		} 
	}
	
	public void setlongPressListener(longPress longPressListener){
		this.longPressListener = longPressListener;
	}
}
