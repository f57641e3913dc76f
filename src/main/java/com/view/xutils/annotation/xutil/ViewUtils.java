package com.view.xutils.annotation.xutil;

import android.app.Activity;
import android.view.View;

import com.view.xutils.annotation.ContentView;
import com.view.xutils.annotation.ViewInject;
import com.view.xutils.annotation.event.OnClick;
import com.view.xutils.annotation.event.OnLongClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

// Binds @ContentView, @ViewInject, @OnClick and @OnLongClick on an object to views found by id.
public class ViewUtils {

	/**
	 * Sets the activity's layout from its @ContentView, then injects its views and handlers.
	 */
	public static void inject(Activity activity) {
		ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
		if (contentView != null) {
			activity.setContentView(contentView.value());
		}
		inject(activity, activity.getWindow().getDecorView());
	}

	/**
	 * Fills the handler's @ViewInject fields and binds its @OnClick and @OnLongClick methods to
	 * the views found under root, walking up the handler's own classes. Ids not found under root
	 * leave the field and the view as they were.
	 */
	public static void inject(final Object handler, View root) {
		for (Class<?> c = handler.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				if (viewInject != null) {
					View view = findView(root, viewInject.value(), viewInject.parentId());
					if (view != null) {
						try {
							field.setAccessible(true);
							field.set(handler, view);
						} catch (IllegalAccessException e) {
							throw new RuntimeException(e);
						}
					}
				}
			}
			for (final Method method : c.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick != null) {
					method.setAccessible(true);
					for (int id : onClick.value()) {
						View view = findView(root, id, 0);
						if (view != null) {
							view.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									invoke(method, handler, v);
								}
							});
						}
					}
				}
				OnLongClick onLongClick = method.getAnnotation(OnLongClick.class);
				if (onLongClick != null) {
					method.setAccessible(true);
					for (int id : onLongClick.value()) {
						View view = findView(root, id, 0);
						if (view != null) {
							view.setOnLongClickListener(new View.OnLongClickListener() {
								@Override
								public boolean onLongClick(View v) {
									return (Boolean) invoke(method, handler, v);
								}
							});
						}
					}
				}
			}
		}
	}

	private static View findView(View root, int id, int parentId) {
		if (parentId != 0) {
			View parent = root.findViewById(parentId);
			return parent == null ? null : parent.findViewById(id);
		}
		return root.findViewById(id);
	}

	private static Object invoke(Method method, Object handler, View view) {
		try {
			return method.invoke(handler, view);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
