/*
 * Callback that is handed an UpdateInfo object.
 */
package com.belvenix.gesture.listener;

import com.belvenix.gesture.beans.UpdateInfo;

public interface UpdateCallBack {
	
	public void setUpdateInfo(UpdateInfo info);
}
