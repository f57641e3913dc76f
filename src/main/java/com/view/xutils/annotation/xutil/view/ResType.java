package com.view.xutils.annotation.xutil.view;

// Kinds of resource that ResLoader can load for @ResInject.
public enum ResType {
	Animation, Boolean, Color, ColorStateList, Dimension, DimensionPixelOffset, DimensionPixelSize, Drawable, Integer, IntArray, Movie, String, StringArray, Text, TextArray, Xml
}
