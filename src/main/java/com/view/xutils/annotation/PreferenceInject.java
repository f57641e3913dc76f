/*
 * Runtime-retained field annotation whose single String value stays readable through reflection
 * while the program runs.
 */
package com.view.xutils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface PreferenceInject {
	String value();
}
