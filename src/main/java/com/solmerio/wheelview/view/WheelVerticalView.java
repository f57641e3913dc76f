package com.solmerio.wheelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The vertical wheel: mVisibleItems rows with the current item in the middle, between two
 * lines, and the items before and after it above and below (empty rows past the ends of a
 * non-cyclic wheel). Dragging up or down turns it.
 */
public class WheelVerticalView extends AbstractWheel {

	/** Reused item views, one per drawn row. */
	private View[] rows = new View[0];
	private Paint linePaint;

	public WheelVerticalView(Context context) {
		this(context, null);
	}

	public WheelVerticalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint = new Paint();
		linePaint.setColor(0xFF888888);
		linePaint.setStrokeWidth(2);
	}

	@Override
	protected int getItemDimension() {
		return getHeight() / mVisibleItems;
	}

	@Override
	protected float getMotionEventPosition(MotionEvent event) {
		return event.getY();
	}

	/** The view for item index (empty past the ends unless cyclic), reusing row slot's view. */
	private View getItemView(int index, int slot) {
		if (rows.length != mVisibleItems + 3) {
			rows = new View[mVisibleItems + 3];
		}
		int count = mViewAdapter.getItemsCount();
		if (mIsCyclic && count > 0) {
			index = (index % count + count) % count;
		}
		View view;
		if (index < 0 || index >= count) {
			view = mViewAdapter.getEmptyItem(rows[slot], mItemsLayout);
		} else {
			view = mViewAdapter.getItem(index, rows[slot], mItemsLayout);
		}
		rows[slot] = view;
		return view;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int height = 0;
		if (mViewAdapter != null) {
			View sample = getItemView(mCurrentItemIdx, 0);
			sample.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			width = sample.getMeasuredWidth();
			height = sample.getMeasuredHeight() * mVisibleItems;
		}
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int itemHeight = getItemDimension();
		if (mViewAdapter == null || itemHeight == 0) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int centerTop = (getHeight() - itemHeight) / 2;
		int half = mVisibleItems / 2 + 1;
		canvas.save();
		canvas.clipRect(0, 0, getWidth(), getHeight());
		for (int i = -half; i <= half; i++) {
			View view = getItemView(mCurrentItemIdx + i, i + half);
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			view.layout(0, 0, width, itemHeight);
			canvas.save();
			canvas.translate(getPaddingLeft(), centerTop + i * itemHeight + mScrollingOffset);
			view.draw(canvas);
			canvas.restore();
		}
		canvas.restore();
		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
	}
}
