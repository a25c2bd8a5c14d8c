/*
 * Plain holder whose userId the game receives in onLoginSuccess; AllMainRequest treats a stored
 * instance as a logged-in session.
 */
package com.obmebex.sdkall.entity;

/**
 * 登录成功回调给游戏的用户信息
 */
public class CallbackInfo {
	public String userId;
	public String platformUserId;
}
