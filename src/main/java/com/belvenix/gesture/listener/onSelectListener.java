package com.belvenix.gesture.listener;

/**
 * <br>
 * 类描述: 按确定按钮的回调函数<br>
 */
public interface onSelectListener {

	/**
	 * result is the value chosen when confirm is pressed.
	 */
	public void onSelect(String result);
}
