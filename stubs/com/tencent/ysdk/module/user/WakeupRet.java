/* Stand-in for Tencent YSDK (sign-in and billing service): a wake-up's result. */
package com.tencent.ysdk.module.user;

public class WakeupRet {
	public int flag;

	@Override
	public String toString() {
		return "WakeupRet [flag=" + flag + "]";
	}
}
