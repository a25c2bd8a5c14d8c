/*
 * Stand-in for Tencent YSDK (QQ and WeChat sign-in, the float, recharge): a sign-in and billing service that no
 * registry serves. It signs in whoever asks, with an open id and tokens made for them; its recharge answers unpaid
 * (a cancelled payment) unless a test's own call to setPaidRecharges says otherwise. What it is asked to do is
 * written to Android's log under the tag "YSDK".
 */
package com.tencent.ysdk.api;

import java.util.UUID;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

public class YSDKApi {

	/** The int extra of a launch intent that carries a wake-up's flag. */
	public static final String WAKEUP_FLAG = "ysdk_wakeup_flag";
	private static final String TAG = "YSDK";

	private static UserListener userListener;
	private static UserLoginRet record;
	private static int nextLoginFlag;
	private static int paidRecharges;

	public static void onCreate(Activity activity) {
		Log.i(TAG, "onCreate");
	}

	public static void setUserListener(UserListener listener) {
		userListener = listener;
	}

	/** Crash reports are not collected by the stand-in. */
	public static void setBuglyListener(BuglyListener listener) {
	}

	public static void handleIntent(Intent intent) {
		if (intent != null && intent.hasExtra(WAKEUP_FLAG)) {
			WakeupRet ret = new WakeupRet();
			ret.flag = intent.getIntExtra(WAKEUP_FLAG, 0);
			userListener.OnWakeupNotify(ret);
		}
	}

	/** Copies the signed-in player's record into ret; leaves it empty when nobody is signed in. */
	public static void getLoginRecord(UserLoginRet ret) {
		if (record != null) {
			ret.flag = record.flag;
			ret.platform = record.platform;
			ret.open_id = record.open_id;
			ret.pf = record.pf;
			ret.pf_key = record.pf_key;
			ret.setTokens(record.getAccessToken(), record.getPayToken());
		}
	}

	/**
	 * Signs in at once and calls the listener before returning, unlike YSDK, which opens the QQ or
	 * WeChat sign-in and reports later.
	 */
	public static void login(ePlatform platform) {
		Log.i(TAG, "login " + platform);
		UserLoginRet ret = new UserLoginRet();
		ret.flag = nextLoginFlag;
		ret.platform = platform.val();
		nextLoginFlag = 0;
		if (ret.flag == 0) {
			ret.open_id = token();
			ret.pf = "yyb_" + platform.name().toLowerCase();
			ret.pf_key = token();
			ret.setTokens(token(), token());
			record = ret;
		}
		userListener.OnLoginNotify(ret);
	}

	/** Test setting: the next login fails with this YSDK flag. */
	public static void setNextLoginFlag(int flag) {
		nextLoginFlag = flag;
	}

	public static void logout() {
		Log.i(TAG, "logout");
		record = null;
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "float shown");
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "float hidden");
	}

	public static void onRestart(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	/**
	 * Empty in this stub, unlike YSDK, which needs this call to finish a QQ sign-in.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** Recharges saveValue game coins; unpaid unless setPaidRecharges allowed it. */
	public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
			String ysdkExtInfo, PayListener listener) {
		// Answers at once and ignores zoneId, isCanChange and appResData, unlike YSDK, which opens
		// its payment screen.
		Log.i(TAG, "recharge " + saveValue);
		PayRet ret = new PayRet();
		ret.extendInfo = ysdkExtInfo;
		if (paidRecharges > 0) {
			paidRecharges--;
			ret.payState = 0;
			ret.realSaveNum = Integer.parseInt(saveValue);
		} else {
			ret.payState = 1;
		}
		listener.OnPayNotify(ret);
	}

	/** Test setting: the next count recharges are paid. */
	public static void setPaidRecharges(int count) {
		paidRecharges = count;
	}

	private static String token() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}
}
