/*
 * A ViewPager that takes over touch gestures only for clear horizontal drags, unless the page on
 * screen holds an inner ViewPager showing item 2 or 3. onInterceptTouchEvent records the down
 * point, then on each move compares horizontal and vertical travel against a 10 px threshold.
 * getCurrentPage finds the page under the visible centre so that page's second child can be
 * checked.
 */
package com.obnofen.swipelist.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class GViewPager extends ViewPager {

    private float firstX = 0;// 首次按下的X
    private float firstY = 0;// 首次按下的Y
    private float curX = 0;
    private float curY = 0;
    private float distance = 10;
    /**
     * Inner-pager item indexes for which the outer pager never intercepts, leaving the drag to the
     * inner pager.
     */
    private int colorful_lamp = 2;
    private int linkage = 3;

    public GViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The base class still sees every event, so its drag state stays in step, but its answer
        // is replaced by the rules below.
        super.onInterceptTouchEvent(ev);
        boolean result = false;
        switch (ev.getAction()) {
            // A down event never intercepts, so children receive the start of every gesture.
            case MotionEvent.ACTION_DOWN:
                firstX = ev.getX();// 按下的时候获取初始的X
                firstY = ev.getY();// 按下的时候获取初始的Y
                break;
            case MotionEvent.ACTION_MOVE:
                curX = ev.getX();// 移动时的X
                curY = ev.getY();// 移动时的Y
                float disX = Math.abs(curX - firstX);
                float disY = Math.abs(curY - firstY);
                // Example: a move of 40 px across and 12 px down intercepts, while 8 px across
                // does not because it is under distance.
                if (disX > disY && (disX > distance)) {
                    result = true;
                } else {
                    result = false;
                }
                ViewGroup vg = getCurrentPage();
                if (vg == null) {
                    break;
                }
                //取出滑块的界面
                ViewPager childVp = (ViewPager) (vg.getChildAt(1));
                int currentItem = childVp.getCurrentItem();
                if (currentItem == colorful_lamp || currentItem == linkage) {// 进入炫彩灯
                    result = false;
                }
        }
        return result;
    }

    private ViewGroup getCurrentPage() {
        // Centre of the visible area in scroll coordinates; e.g. scrollX 1080, width 1080 and no
        // padding give 1620, which lies in the page spanning 1080 to 2160.
        int centerX = getScrollX() + (getPaddingLeft() + getWidth() - getPaddingRight()) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewPager.LayoutParams lp = (ViewPager.LayoutParams) child.getLayoutParams();
            // Decor views are skipped because they are not pages.
            if (!lp.isDecor && child.getLeft() <= centerX && centerX < child.getRight()) {
                return (ViewGroup) child;
            }
        }
        return null;
    }

}
