/*
 * Login check answer; its data object, which Api passes only when it is present, becomes an
 * ActionsResponse.
 */
package com.obmebex.sdkall.response;

import org.json.JSONObject;

/**
 * 登录校验应答（请求 1）
 */
public class LoginResponse extends Response {
	private ActionsResponse data;

	public LoginResponse(JSONObject json) {
		super(json);
		data = new ActionsResponse(json.optJSONObject("data"));
	}

	public ActionsResponse getData() {
		return data;
	}
}
