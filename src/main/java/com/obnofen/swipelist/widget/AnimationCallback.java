/*
 * Defines one no-argument void callback, animationfinish, for implementers to receive.
 */
package com.obnofen.swipelist.widget;

/**
 * 动画完结之后返回接口
 */
public interface AnimationCallback {
	void animationfinish();
}
