/*
 * Filters repeated clicks: calls within 500 ms of the last accepted call return true without
 * updating the timestamp; other calls record the time and return false.
 */
package com.belvenix.gesture;

public class ClickTool
{
	private static long lastClickTime;
	  /** 
	 * 判断两次点击的间隔，如果小于500，则认为是多次无效点击 
	 */  
	public static boolean isFastDoubleClick(){  
		long time = System.currentTimeMillis();
		boolean flag = true;
		if (time - lastClickTime < 500)
		{ 
			flag = true; 
        } 
		else
		{
			lastClickTime = time; 
			flag = false; 
		}
		return flag;  
	}  
}
