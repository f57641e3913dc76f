/*
 * Runtime-retained class-level annotation with a single int value, meant for injecting the view of
 * a whole activity.
 */
package com.view.xutils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>类描述:
 * 加过"@"的注解"ContentView"，是对整个Activity进行view的注入。
 * <p>
 */

@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface ContentView {
	int value();
}
