package com.solmerio.wheelview.view;

/**
 * 时间滚轮的监听事件
 * 
 */
public interface OnWheelChangedListener {

    /**
     * 滑动监听
     *
     * @param wheel    the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
