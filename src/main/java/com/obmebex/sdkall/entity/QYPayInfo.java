/*
 * Mutable order description that the game fills through setters and passes to pay.
 * Storeges.savePayInfo copies every field into JSON under the same names, so a new field has to be
 * added there as well to be saved.
 */
package com.obmebex.sdkall.entity;

/**
 * 支付信息：money 单位为元，rate 为 1 元兑换的游戏币数
 */
public class QYPayInfo {
	private int money;
	private int rate;
	private String gameGold;
	private String callBackStr;
	/**
	 * Stays 0 when the game never sets it, as GameActivity and the test order both do.
	 */
	private int payType;
	private String roleId;
	private String roleName;
	private String noticeUrl;

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public String getGameGold() {
		return gameGold;
	}

	public void setGameGold(String gameGold) {
		this.gameGold = gameGold;
	}

	public String getCallBackStr() {
		return callBackStr;
	}

	public void setCallBackStr(String callBackStr) {
		this.callBackStr = callBackStr;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getNoticeUrl() {
		return noticeUrl;
	}

	public void setNoticeUrl(String noticeUrl) {
		this.noticeUrl = noticeUrl;
	}
}
