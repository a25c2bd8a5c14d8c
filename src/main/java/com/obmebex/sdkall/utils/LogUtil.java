/*
 * Writes debug-level lines under the sdkall tag, reading Constants' log switch on every call.
 */
package com.obmebex.sdkall.utils;

import android.util.Log;

import com.obmebex.sdkall.constants.Constants;

/**
 * 日志：只在日志开关打开时写入
 */
public class LogUtil {

	private static final String TAG = "sdkall";

	public static void log(String msg) {
		if (Constants.getInstance().isLogFalg()) {
			Log.d(TAG, msg);
		}
	}
}
