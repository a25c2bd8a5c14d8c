/*
 * Unpacks the login check's data object into UserInfos; the data object passed in must not be
 * null.
 */
package com.obmebex.sdkall.response;

import org.json.JSONObject;

import com.obmebex.sdkall.entity.UserInfos;

/**
 * 登录校验应答的 data：其中 args 为用户信息
 */
public class ActionsResponse {
	private UserInfos args;

	public ActionsResponse(JSONObject data) {
		JSONObject user = data.optJSONObject("args");
		// A missing args object yields a UserInfos with empty fields instead of failing.
		if (user == null) {
			user = new JSONObject();
		}
		args = new UserInfos(user.optString("userId"), user.optString("nickname"));
	}

	public UserInfos getArgs() {
		return args;
	}
}
