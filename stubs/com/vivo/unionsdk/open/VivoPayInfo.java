// Stand-in for vivo's game SDK (sign-in, real name, billing), which no registry here serves.
package com.vivo.unionsdk.open;

/**
 * Holds order fields set through Builder; build hands back its one instance, so later setter calls
 * still change it.
 */
public class VivoPayInfo {
	private String appId, cpOrderNo, extInfo, notifyUrl, orderAmount, productDesc, productName, vivoSignature, extUid;

	public String getCpOrderNo() {
		return cpOrderNo;
	}

	public String getExtInfo() {
		return extInfo;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public String getExtUid() {
		return extUid;
	}

	public static class Builder {
		private final VivoPayInfo info = new VivoPayInfo();

		public Builder setAppId(String v) { info.appId = v; return this; }
		public Builder setCpOrderNo(String v) { info.cpOrderNo = v; return this; }
		public Builder setExtInfo(String v) { info.extInfo = v; return this; }
		public Builder setNotifyUrl(String v) { info.notifyUrl = v; return this; }
		public Builder setOrderAmount(String v) { info.orderAmount = v; return this; }
		public Builder setProductDesc(String v) { info.productDesc = v; return this; }
		public Builder setProductName(String v) { info.productName = v; return this; }
		public Builder setVivoSignature(String v) { info.vivoSignature = v; return this; }
		public Builder setExtUid(String v) { info.extUid = v; return this; }

		public VivoPayInfo build() {
			return info;
		}
	}
}
