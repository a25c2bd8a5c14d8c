/*
 * Balance answer whose data object becomes YybEntitys through entitys, which RequestCostRespose
 * shares.
 */
package com.obmebex.sdkall.response;

import org.json.JSONObject;

import com.obmebex.sdkall.entity.YybEntitys;

/**
 * 余额查询应答（请求 2）
 */
public class BanlanceRespose extends Response {
	private YybEntitys data;

	public BanlanceRespose(JSONObject json) {
		super(json);
		data = entitys(json.optJSONObject("data"));
	}

	/** data 中的 balance、ret、qyPy、orderId */
	static YybEntitys entitys(JSONObject data) {
		// balance and ret default to empty text and qyPy and orderId to null when absent; data
		// must be non-null, which Api checks before building this.
		return new YybEntitys(data.optString("balance"), data.optString("ret"),
				data.optString("qyPy", null), data.optString("orderId", null));
	}

	public YybEntitys getData() {
		return data;
	}
}
