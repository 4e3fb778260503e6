/*
 * Exit-dialog callback used by the login timeout: confirming finishes the ActivityVivo's activity
 * and kills the process, and cancelling does nothing.
 */
package com.mellevex.east2westsdk;

import com.vivo.unionsdk.open.VivoExitCallback;

class LoginTimeoutExitCallback implements VivoExitCallback {

	final LoginTimeoutTask timeoutTask;

	LoginTimeoutExitCallback(LoginTimeoutTask loginTimeoutTask) {
	    timeoutTask = loginTimeoutTask;
	}

	@Override
	public void onExitConfirm() {
		timeoutTask.vivo.mActivity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onExitCancel() {
	}
}
