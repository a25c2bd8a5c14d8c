/* Stand-in for the platform's account SDK (sign-in): the signed-in user, made for the account name given. */
package com.gamePlatform.gamesdk.entity;

import java.io.Serializable;
import java.util.UUID;

public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String userid;
	private final String openuid;
	private final String nickname;
	private final String sex;
	private final String logintime;
	private final String Sign;

	public User(String name) {
		userid = name;
		openuid = UUID.nameUUIDFromBytes(("openuid:" + name).getBytes()).toString();
		nickname = name;
		sex = "0";
		logintime = String.valueOf(System.currentTimeMillis() / 1000);
		Sign = UUID.nameUUIDFromBytes((userid + openuid + logintime).getBytes()).toString().replace("-", "");
	}

	public String getUserid() {
		return userid;
	}

	public String getOpenuid() {
		return openuid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSex() {
		return sex;
	}

	public String getLogintime() {
		return logintime;
	}

	public String getSign() {
		return Sign;
	}

	@Override
	public String toString() {
		return "User [userid=" + userid + ", openuid=" + openuid + ", nickname=" + nickname + ", logintime=" + logintime
				+ "]";
	}
}
