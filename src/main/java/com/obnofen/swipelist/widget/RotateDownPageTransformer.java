/*
 * Page transformer that tilts each ViewPager page in proportion to its position, turning about its
 * bottom edge.
 */
package com.obnofen.swipelist.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class RotateDownPageTransformer implements ViewPager.PageTransformer {

    /** 正面旋转的最大角度 */
    private static final float ROT_MAX = 20.0f;
    private float mRot;

    @Override
    public void transformPage(View view, float position) {
        // Rotate the page around a pivot on its bottom edge
        ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.5f * (1 - position));
        ViewHelper.setPivotY(view, view.getMeasuredHeight());
        mRot = ROT_MAX * position;
        ViewHelper.setRotation(view, mRot);
    }
}
