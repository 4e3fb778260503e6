// Stand-in for vivo's game SDK (sign-in, real name, billing), which no registry here serves.
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
	void onExitConfirm();
	void onExitCancel();
}
