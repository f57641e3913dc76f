package com.solmerio.wheelview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.solmerio.wheelview.view.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the scrolling wheels: holds the adapter, the current item and the drag offset, turns
 * drags into item changes and snaps to the nearest item on release. Subclasses give the
 * orientation: the item size, the touch coordinate along the wheel, and the drawing.
 */
public abstract class AbstractWheel extends View {

	protected WheelViewAdapter mViewAdapter;
	protected int mCurrentItemIdx = 0;
	protected int mVisibleItems = 5;
	protected boolean mIsCyclic = false;
	/** Pixels the items are shifted from rest along the wheel; positive shows earlier items. */
	protected float mScrollingOffset = 0;
	/** Parent passed to the adapter for item views (never shown itself). */
	protected LinearLayout mItemsLayout;

	private float mLastTouchPos;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public AbstractWheel(Context context) {
		this(context, null);
	}

	public AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		mItemsLayout = new LinearLayout(context);
	}

	/** Size in px of one item along the wheel. */
	protected abstract int getItemDimension();

	/** The touch coordinate along the wheel. */
	protected abstract float getMotionEventPosition(MotionEvent event);

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		mViewAdapter = viewAdapter;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		mIsCyclic = isCyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItemIdx;
	}

	/**
	 * Moves the wheel to index, wrapped round on a cyclic wheel and ignored out of range otherwise.
	 * The changing listeners hear of it when the item really changes.
	 */
	public void setCurrentItem(int index) {
		if (mViewAdapter == null || mViewAdapter.getItemsCount() == 0) {
			return;
		}
		int count = mViewAdapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!mIsCyclic) {
				return;
			}
			index = (index % count + count) % count;
		}
		mScrollingOffset = 0;
		changeItem(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void changeItem(int index) {
		if (index != mCurrentItemIdx) {
			int old = mCurrentItemIdx;
			mCurrentItemIdx = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || mViewAdapter == null || mViewAdapter.getItemsCount() == 0) {
			return true;
		}
		float pos = getMotionEventPosition(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			getParent().requestDisallowInterceptTouchEvent(true);
			mLastTouchPos = pos;
			break;
		case MotionEvent.ACTION_MOVE:
			doScroll(pos - mLastTouchPos);
			mLastTouchPos = pos;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Snap: past half an item the wheel moves on to the next one, else it falls back.
			int itemSize = getItemDimension();
			if (Math.abs(mScrollingOffset) > itemSize / 2) {
				doScroll(Math.signum(mScrollingOffset) * itemSize - mScrollingOffset);
			}
			mScrollingOffset = 0;
			invalidate();
			break;
		}
		return true;
	}

	/** Shifts the items by delta px, turning every whole item passed into a change of item. */
	private void doScroll(float delta) {
		int itemSize = getItemDimension();
		if (itemSize == 0) {
			return;
		}
		int count = mViewAdapter.getItemsCount();
		mScrollingOffset += delta;
		int passed = (int) (mScrollingOffset / itemSize);
		int pos = mCurrentItemIdx - passed;
		mScrollingOffset -= passed * itemSize;
		if (mIsCyclic) {
			pos = (pos % count + count) % count;
		} else if (pos <= 0 && (pos < 0 || mScrollingOffset > 0)) {
			pos = 0;
			mScrollingOffset = 0;
		} else if (pos >= count - 1 && (pos >= count || mScrollingOffset < 0)) {
			pos = count - 1;
			mScrollingOffset = 0;
		}
		changeItem(pos);
		invalidate();
	}
}
