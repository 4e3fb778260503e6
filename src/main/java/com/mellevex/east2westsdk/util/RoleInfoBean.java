/*
 * Immutable description of the player's role, set once by the constructor and read through public
 * final fields. Every value, balance and level included, is an unchecked string.
 */
package com.mellevex.east2westsdk.util;

public class RoleInfoBean {
	public final String roleBalance;
	public final String vipExp;
	public final String roleLevel;
	public final String partyName;
	public final String roleID;
	public final String roleName;
	public final String serverName;

	public RoleInfoBean(String roleBalance, String vipExp, String roleLevel, String partyName,
			String roleID, String roleName, String serverName) {
		this.roleBalance = roleBalance;
		this.vipExp = vipExp;
		this.roleLevel = roleLevel;
		this.partyName = partyName;
		this.roleID = roleID;
		this.roleName = roleName;
		this.serverName = serverName;
	}
}
