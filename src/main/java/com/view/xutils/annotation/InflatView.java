/*
 * Runtime-retained method annotation with one int value, read through reflection while the program
 * runs, not at compile time.
 */
package com.view.xutils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>类描述:
 * 在SetContentView后还能在注入View
 * <p>
 */

@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface InflatView {
	int value();
}
