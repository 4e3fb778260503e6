/*
 * A lazily created shared object that records sign-in and payment events as debug log lines.
 * tryPay and paysucess share one line format through logPay.
 */
package com.mellevex.statistics;

import com.mellevex.east2westsdk.Const;
import com.mellevex.east2westsdk.Logger;

public class WrapperStatistics {
	private static WrapperStatistics sInstance;

	public static WrapperStatistics getInstance() {
		if (sInstance == null)
			sInstance = new WrapperStatistics();
		return sInstance;
	}

	public void LoginSucess(Const.GameUser user) {
		// user must not be null, because its fields are read here.
		Logger.LOGD("statistics LoginSucess uid=" + user.uid + " uname=" + user.uname);
	}

	public void tryPay(String index, String name, String price, String cpOrderID) {
		logPay("tryPay", index, name, price, cpOrderID);
	}

	public void paysucess(String index, String name, String price, String cpOrderID) {
		logPay("paysucess", index, name, price, cpOrderID);
	}

	private void logPay(String event, String index, String name, String price, String cpOrderID) {
		// For example: "statistics tryPay index=gold name=Gold price=6 cpOrderID=A1".
		Logger.LOGD("statistics " + event + " index=" + index + " name=" + name + " price=" + price
				+ " cpOrderID=" + cpOrderID);
	}
}
