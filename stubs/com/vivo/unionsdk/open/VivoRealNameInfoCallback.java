// Stand-in for vivo's game SDK (sign-in, real name, billing), which no registry here serves.
package com.vivo.unionsdk.open;

public interface VivoRealNameInfoCallback {
	void onGetRealNameInfoSucc(boolean verified, int age);
	void onGetRealNameInfoFailed();
}
