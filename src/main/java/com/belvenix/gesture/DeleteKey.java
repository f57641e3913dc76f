/*
 * Holds, in a shared static array, the ids of long-pressed items.
 */
package com.belvenix.gesture;

public class DeleteKey {	
	
	/**记录长按所在条目的id集合*/	
	public static String[] keyids;
}
