// Stand-in for vivo's game SDK (sign-in, real name, billing), which no registry here serves.
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
	void onVivoAccountLogin(String vivoName, String openId, String authToken);
	void onVivoAccountLoginCancel();
	void onVivoAccountLogout(int code);
}
