// Stands in for the outside library's DragLayout (com.bluemor.reddotface), which no registry serves.
package com.bluemor.reddotface.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A two-sided drawer. Its three children, in this order: left panel, right panel, main content
 * (each a ViewGroup). Dragging the main content sideways, or open("left"/"right"), slides it by
 * 60% of the width to show the panel on that side; release snaps it open or shut, and a tap on
 * the shifted main content closes it. Open and close take effect at once (no animation).
 */
public class DragLayout extends FrameLayout {

	private static final float RANGE = 0.6f;

	private ViewGroup vg_left;
	private ViewGroup vg_right;
	private ViewGroup vg_main;
	private DragListener dragListener;
	/** How far open, -1..1: above 0 the left panel shows, below 0 the right one. */
	private float percent;
	private boolean isOpen;
	private boolean isLeft = true;
	private int touchSlop;
	private float downX;
	private float downY;
	private float lastX;
	private boolean isDragging;

	public interface DragListener {
		void onOpen();

		void onClose();

		/** percent is how far open, 0..1; boolean_left tells which side's panel is showing. */
		void onDrag(float percent, boolean boolean_left);
	}

	public DragLayout(Context context) {
		this(context, null);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		vg_left = (ViewGroup) getChildAt(0);
		vg_right = (ViewGroup) getChildAt(1);
		vg_main = (ViewGroup) getChildAt(2);
		vg_left.setVisibility(View.INVISIBLE);
		vg_right.setVisibility(View.INVISIBLE);
	}

	public void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	public ViewGroup getVg_left() {
		return vg_left;
	}

	public ViewGroup getVg_main() {
		return vg_main;
	}

	public boolean isOpen() {
		return isOpen;
	}

	/** Opens the "left" or the "right" panel. */
	public void open(String side) {
		setPercent("left".equals(side) ? 1 : -1);
	}

	public void close() {
		setPercent(0);
	}

	/** Moves the main content to p (-1..1), shows the matching panel and tells the listener. */
	private void setPercent(float p) {
		percent = Math.max(-1, Math.min(1, p));
		if (percent != 0) {
			isLeft = percent > 0;
		}
		vg_left.setVisibility(percent > 0 ? View.VISIBLE : View.INVISIBLE);
		vg_right.setVisibility(percent < 0 ? View.VISIBLE : View.INVISIBLE);
		vg_main.setTranslationX(percent * getWidth() * RANGE);
		boolean wasOpen = isOpen;
		if (percent == 0) {
			isOpen = false;
		} else if (Math.abs(percent) == 1) {
			isOpen = true;
		}
		if (dragListener != null) {
			dragListener.onDrag(Math.abs(percent), isLeft);
			if (isOpen != wasOpen) {
				if (isOpen) {
					dragListener.onOpen();
				} else {
					dragListener.onClose();
				}
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		vg_main.setTranslationX(percent * w * RANGE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			isDragging = false;
			// While open, every touch on the main content belongs to the drawer.
			return percent != 0 && isOnMain(ev);
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY) && isOnMain(ev)
					&& (percent != 0 || !canScroll(vg_main, dx > 0 ? -1 : 1, (int) (ev.getX() - vg_main.getLeft()),
							(int) (ev.getY() - vg_main.getTop())))) {
				isDragging = true;
				lastX = ev.getX();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (!isDragging && Math.abs(ev.getX() - downX) > touchSlop) {
				isDragging = true;
			}
			if (isDragging && getWidth() > 0) {
				setPercent(percent + (ev.getX() - lastX) / (getWidth() * RANGE));
			}
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isDragging) {
				setPercent(Math.abs(percent) > 0.5f ? Math.signum(percent) : 0);
			} else if (percent != 0 && isOnMain(ev)) {
				close();
			}
			isDragging = false;
			break;
		}
		return true;
	}

	private boolean isOnMain(MotionEvent ev) {
		Rect rect = new Rect();
		vg_main.getHitRect(rect);
		return rect.contains((int) ev.getX(), (int) ev.getY());
	}

	/** Whether a visible view under (x, y) inside v (v's coordinates) can scroll sideways in direction. */
	private boolean canScroll(View v, int direction, int x, int y) {
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			int sx = x + v.getScrollX();
			int sy = y + v.getScrollY();
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				if (child.getVisibility() == View.VISIBLE && sx >= child.getLeft() && sx < child.getRight()
						&& sy >= child.getTop() && sy < child.getBottom()
						&& canScroll(child, direction, sx - child.getLeft(), sy - child.getTop())) {
					return true;
				}
			}
		}
		return v.canScrollHorizontally(direction);
	}
}
