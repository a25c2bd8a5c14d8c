/*
 * Makes rounded solid-colour backgrounds that change colour when pressed; YYBDialog uses them for
 * its panel and buttons.
 */
package com.obmebex.sdkall.utils;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class BitmapCache {

	/**
	 * 圆角纯色背景：按下时用 pressed 颜色，否则用 normal；stroke 为边框宽度，边框取按下的颜色
	 */
	public static StateListDrawable getStateListDrawableColor(int normal, int pressed, int radius, int stroke) {
		StateListDrawable drawable = new StateListDrawable();
		// Order matters: StateListDrawable uses the first entry whose states match, and the empty
		// state set matches everything, so the pressed entry must be added first.
		drawable.addState(new int[] { android.R.attr.state_pressed }, shape(pressed, pressed, radius, stroke));
		drawable.addState(new int[] {}, shape(normal, pressed, radius, stroke));
		return drawable;
	}

	private static GradientDrawable shape(int color, int strokeColor, int radius, int stroke) {
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(color);
		shape.setCornerRadius(radius);
		if (stroke > 0) {
			shape.setStroke(stroke, strokeColor);
		}
		return shape;
	}
}
