/*
 * Looks up a drawable by name in the app's own package; getIdentifier returns 0 when none exists.
 */
package com.obmebex.sdkall.utils;

import android.content.Context;

public class ResourceUtil {

	/** 应用包内该名称的 drawable 资源 id */
	public static int getDrawableId(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
	}
}
