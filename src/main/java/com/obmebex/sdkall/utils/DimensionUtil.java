/*
 * Converts dip to whole pixels, rounded to the nearest: 7 dip at density 1.5 is 10.5, and adding
 * 0.5 gives 11.
 */
package com.obmebex.sdkall.utils;

import android.content.Context;

public class DimensionUtil {

	public static int dip2px(Context ctx, float dip) {
		return (int) (dip * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}
}
