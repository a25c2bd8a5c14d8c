/*
 * Callbacks the game implements; AllMainRequest's wrapper forwards each one unchanged after
 * updating its login state.
 */
package com.obmebex.sdkall.listener;

import com.obmebex.sdkall.entity.CallbackInfo;

/**
 * SDK 回调给游戏的结果；由游戏实现
 */
public interface OnThirdSdkListener {

	void onInitSucces();

	void onLoginSuccess(CallbackInfo info);

	void onLoginFail(String msg, int code);

	void onLogoutSuccess();

	void onPay(int code);

	void onExitSuccess();
}
