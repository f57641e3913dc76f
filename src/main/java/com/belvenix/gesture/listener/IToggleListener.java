/*
 * Callback that reports a toggle's new on/off state together with a string id.
 */
package com.belvenix.gesture.listener;

/**
 * 
 * 
 * @Description:滑动开关的一个钩子函数类 作用：1.用来处理当用户滑动开关之后需要执行的一些逻辑代码
 *                 2.可以用来通知外部的某个开关状态
 * 
 */

public interface IToggleListener {
	public void onToggleChange(boolean on, String id);

}
