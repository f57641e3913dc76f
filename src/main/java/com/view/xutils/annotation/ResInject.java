/*
 * Runtime-retained field annotation pairing an int id with a ResType, the same two inputs
 * ResLoader.loadRes takes besides a Context.
 */
package com.view.xutils.annotation;

import com.view.xutils.annotation.xutil.view.ResType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface ResInject {
	int id();

	ResType type();
}
