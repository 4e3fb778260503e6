package com.mellevex.east2westsdk;

/**
 * A product the game asks to buy, held as plain string fields.
 */
public class ConfigProducts {
	public static class Item {
		public String sProductIndex;
		public String sProductName;
		public String sProductPrice;
		public String sUserId;
	}
}
