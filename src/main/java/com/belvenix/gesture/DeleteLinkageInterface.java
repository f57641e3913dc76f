/*
 * Callback for deleting a linkage identified by MID, PID and MTYPE.
 */
package com.belvenix.gesture;

public interface DeleteLinkageInterface {
	public void deletelinkage(String MID, String PID, String MTYPE);
}
