/*
 * Cost answer parsed the same way as the balance answer, through BanlanceRespose.entitys, so both
 * expose YybEntitys.
 */
package com.obmebex.sdkall.response;

import org.json.JSONObject;

import com.obmebex.sdkall.entity.YybEntitys;

/**
 * 扣费应答（请求 3）
 */
public class RequestCostRespose extends Response {
	private YybEntitys data;

	public RequestCostRespose(JSONObject json) {
		super(json);
		data = BanlanceRespose.entitys(json.optJSONObject("data"));
	}

	public YybEntitys getData() {
		return data;
	}
}
