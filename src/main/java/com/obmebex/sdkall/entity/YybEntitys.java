/*
 * Immutable result shared by the balance and cost answers and built by BanlanceRespose.entitys;
 * qyPy and orderId are null when the answer lacks them.
 */
package com.obmebex.sdkall.entity;

/**
 * 余额查询与扣费返回的订单信息
 */
public class YybEntitys {
	private String balance;
	private String ret;
	private String qyPy;
	private String orderId;

	public YybEntitys(String balance, String ret, String qyPy, String orderId) {
		this.balance = balance;
		this.ret = ret;
		this.qyPy = qyPy;
		this.orderId = orderId;
	}

	public String getBalance() {
		return balance;
	}

	public String getRet() {
		return ret;
	}

	public String getQyPy() {
		return qyPy;
	}

	public String getOrderId() {
		return orderId;
	}

	/**
	 * This text form is what Storeges.saveYYBInfo stores.
	 */
	@Override
	public String toString() {
		return "YybEntitys [balance=" + balance + ", ret=" + ret + ", qyPy=" + qyPy + ", orderId=" + orderId + "]";
	}
}
