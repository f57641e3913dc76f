/*
 * Contract for opening or closing a linkage, reporting through SuccesOrFailListener.
 */
package com.belvenix.gesture;

import com.belvenix.adapter.SuccesOrFailListener;

public interface OpenCloseLinkageInterface {
	void opencloselinkage(boolean openorcolse, String areaId,
			String deviceId,String linkageId,SuccesOrFailListener sofr);
}
