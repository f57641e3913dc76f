/*
 * Single-method callback called when a download succeeds.
 */
package com.belvenix.gesture.listener;

public interface DownLoadCallBack {
	void downloadSuccess();
}
