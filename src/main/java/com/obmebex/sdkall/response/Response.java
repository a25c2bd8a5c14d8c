/*
 * Base answer holding a code and a message; Api also builds it directly for answers without data
 * and for failed requests.
 */
package com.obmebex.sdkall.response;

import org.json.JSONObject;

/**
 * 服务端应答：code 与 message
 */
public class Response {
	private int code;
	private String message;

	public Response(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public Response(JSONObject json) {
		// Missing fields give code 0 and an empty message.
		this(json.optInt("code"), json.optString("message"));
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
