/*
 * Timer task scheduled by ActivityVivo.onResume. If login is still in progress when it fires, it
 * reports a login failure, clears the queued actions and opens the SDK exit dialog on the UI
 * thread.
 */
package com.mellevex.east2westsdk;

import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.TimerTask;

class LoginTimeoutTask extends TimerTask{

	  final ActivityVivo vivo;
	  LoginTimeoutTask(ActivityVivo vivo)
        {
            super();
            this.vivo=vivo;
        }
	    public void run(){


	    	// The state is checked again when the task fires, so a login that finished during the
	    	// five seconds does nothing.
	    	if(vivo.getCurrentstate()== ActivityVivo.ActionState.Login) {
			    vivo.mCallback.onLoginFailedCallBack();
			    vivo.clearNextAction();
			    vivo.mActivity.runOnUiThread(() -> VivoUnionSDK.exit(vivo.mActivity, new LoginTimeoutExitCallback(this)));

		    }

		}

	}
