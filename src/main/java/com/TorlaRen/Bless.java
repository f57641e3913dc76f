/*
 * Declares an empty public class with no fields or methods.
 */
package com.TorlaRen;

public class Bless {
	
}
