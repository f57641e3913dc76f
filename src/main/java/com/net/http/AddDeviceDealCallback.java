/*
 * Receives a numeric server result code with fields, or an error.
 */
package com.net.http;

import java.util.HashMap;

public interface AddDeviceDealCallback {
	public void codefilter(int code,HashMap<String, Object> itemmap);
	public void dealerror();
}
