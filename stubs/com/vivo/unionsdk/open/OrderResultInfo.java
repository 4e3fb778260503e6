// Stand-in for vivo's game SDK (sign-in, real name, billing), which no registry here serves.
package com.vivo.unionsdk.open;

public class OrderResultInfo {
	private final String cpOrderNumber;
	private final String transNo;
	private final String orderStatus;

	OrderResultInfo(String cpOrderNumber, String transNo, String orderStatus) {
		this.cpOrderNumber = cpOrderNumber;
		this.transNo = transNo;
		this.orderStatus = orderStatus;
	}

	public String getCpOrderNumber() {
		return cpOrderNumber;
	}

	public String getTransNo() {
		return transNo;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	// Only a subscription has an agreement; the orders here are single purchases.
	public String getCpAgreementNo() {
		return null;
	}
}
