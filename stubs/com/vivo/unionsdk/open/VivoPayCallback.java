// Stand-in for vivo's game SDK (sign-in, real name, billing), which no registry here serves.
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
	void onVivoPayResult(int payCode, OrderResultInfo orderResultInfo);
}
