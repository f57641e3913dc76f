/*
 * Declares repeat_study, which builds a local three-byte array and returns.
 */
package com.belvenix.gesture;

public class KeyCode {
	public void  repeat_study(){
    	  byte[] b = {0x30, 0x10, 0x40};
      }
}
