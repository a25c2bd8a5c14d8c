/*
 * Immutable pair built by ActionsResponse from the login check answer; only toString exposes its
 * fields.
 */
package com.obmebex.sdkall.entity;

/**
 * 登录校验返回的用户信息
 */
public class UserInfos {
	private String userId;
	private String nickname;

	public UserInfos(String userId, String nickname) {
		this.userId = userId;
		this.nickname = nickname;
	}

	@Override
	public String toString() {
		return "UserInfos [userId=" + userId + ", nickname=" + nickname + "]";
	}
}
