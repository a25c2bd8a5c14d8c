/*
 * Carries the login check arguments as one JSON text, which checkTokenByServer posts as the "args"
 * parameter.
 */
package com.obmebex.sdkall.entity;

/**
 * 登录校验参数（JSON 字符串）
 */
public class Args {
	public String args;
}
