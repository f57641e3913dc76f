/*
 * Callback reporting a numeric state and whether an operation succeeded.
 */
package com.belvenix.adapter;

public interface SuccesOrFailListener
{
	public void  issuccess(int state,boolean flag);
}
