/* Stand-in for Tencent YSDK (sign-in and billing service): a login's result and record. */
package com.tencent.ysdk.module.user;

public class UserLoginRet {
	public int flag;
	public int platform;
	public String open_id;
	public String pf;
	public String pf_key;
	private String accessToken;
	private String payToken;

	public String getAccessToken() {
		return accessToken;
	}

	public String getPayToken() {
		return payToken;
	}

	public void setTokens(String accessToken, String payToken) {
		this.accessToken = accessToken;
		this.payToken = payToken;
	}

	@Override
	public String toString() {
		return "UserLoginRet [flag=" + flag + ", platform=" + platform + ", open_id=" + open_id + ", pf=" + pf + "]";
	}
}
