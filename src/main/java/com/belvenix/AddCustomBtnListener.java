package com.belvenix;

import android.os.Bundle;

/**
 * Implemented by hosts of custom views to receive their events.
 */
public interface AddCustomBtnListener {
	/**
	 * @param strEventSource 自定义view的外部添加时传递的id，用来标示view
	 * @param params 参数列表，当某些控件需要参数传递时
	 */
	public void handlerEvent(String strEventSource, Bundle params);
}
