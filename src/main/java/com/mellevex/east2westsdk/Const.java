package com.mellevex.east2westsdk;

/**
 * Shared value types for the login type, the signed-in user and an item being bought, all with
 * mutable fields.
 */
public class Const {
	public enum LoginType {
		LOGIN_HUAWEI_REQUIRED
	}

	public static class GameUser {
		public String uid;
		public String uname;
		public int userType;
	}

	public static class GameItem {
		public String index;
		public String name;
		public String cpOrderID;
		public float price;
	}
}
