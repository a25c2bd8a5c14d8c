/*
 * Role data the game reports through sdkRoleInfo, which keeps only the latest object. infoType
 * tells which event the report belongs to, and every other field, level included, is kept as text.
 */
package com.obmebex.sdkall.entity;

/**
 * 游戏上报的角色信息；infoType：0 角色，1 区服，2 等级
 */
public class RoleInfos {
	private int infoType;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	/**
	 * Text rather than a number, for example "30" in the test helper.
	 */
	private String roleLevel;

	public int getInfoType() {
		return infoType;
	}

	public void setInfoType(int infoType) {
		this.infoType = infoType;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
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

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}
}
