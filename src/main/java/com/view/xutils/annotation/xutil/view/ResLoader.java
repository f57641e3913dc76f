/*
 * Turns a resource id into a loaded object by choosing the Resources or AnimationUtils getter that
 * matches a ResType constant; callers get a plain Object and must cast it to the type that
 * constant implies.
 */
package com.view.xutils.annotation.xutil.view;

import android.content.Context;
import android.view.animation.AnimationUtils;

public class ResLoader {

	@SuppressWarnings("deprecation")
	public static Object loadRes(ResType type, Context context, int id) {
		Object result = null;
		// Ids below 1 are rejected before any lookup, so zero and negative ids yield null instead
		// of reaching Resources, which would throw for an unknown id.
		if (context == null || id < 1) {
			return null;
		}
		// Switching on an enum dereferences it, so a null type throws NullPointerException here
		// even when the context and id are valid.
		switch (type) {
		case Animation:
			result = AnimationUtils.loadAnimation(context, id);
			break;
		case Boolean:
			// Primitive results such as boolean, int and float are autoboxed, so this case returns
			// a Boolean and Dimension returns a Float.
			result = context.getResources().getBoolean(id);
			break;
		case Color:
			result = context.getResources().getColor(id);
			break;
		case ColorStateList:
			result = context.getResources().getColorStateList(id);
			break;
		case Dimension:
			result = context.getResources().getDimension(id);
			break;
		case DimensionPixelOffset:
			result = context.getResources().getDimensionPixelOffset(id);
			break;
		case DimensionPixelSize:
			result = context.getResources().getDimensionPixelSize(id);
			break;
		case Drawable:
			result = context.getResources().getDrawable(id);
			break;
		case Integer:
			result = context.getResources().getInteger(id);
			break;
		case IntArray:
			result = context.getResources().getIntArray(id);
			break;
		case Movie:
			result = context.getResources().getMovie(id);
			break;
		case String:
			result = context.getResources().getString(id);
			break;
		case StringArray:
			result = context.getResources().getStringArray(id);
			break;
		case Text:
			result = context.getResources().getText(id);
			break;
		case TextArray:
			result = context.getResources().getTextArray(id);
			break;
		case Xml:
			result = context.getResources().getXml(id);
			break;
		// A constant with no case leaves result null, the same value the guard returns.
		default:
			break;
		}
		return result;
	
	}
}
