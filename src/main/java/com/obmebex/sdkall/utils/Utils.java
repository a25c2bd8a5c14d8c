/*
 * Reads application meta-data from the manifest as text, returning null when the key or the whole
 * bundle is missing.
 */
package com.obmebex.sdkall.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Utils {

	/**
	 * 读取 application 的 meta-data，数字也以文本返回；没有时返回 null
	 */
	public static String getMeTaData(Context ctx, String key) {
		try {
			Bundle data = ctx.getPackageManager().getApplicationInfo(
					ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (data == null || data.get(key) == null) {
				return null;
			}
			// String.valueOf turns a numeric value such as 1 into "1", so callers compare against
			// text.
			return String.valueOf(data.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.log("meta-data " + key + " not found: " + e);
			return null;
		}
	}

	public static String getNOXMeTaData(Context ctx, String key) {
		return getMeTaData(ctx, key);
	}
}
