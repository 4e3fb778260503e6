package com.mellevex.east2westsdk;

import java.util.TimerTask;

class LoginTimeoutTask extends TimerTask{

	  final ActivityVivo vivo;
	  LoginTimeoutTask(ActivityVivo vivo)
        {
            super();
            this.vivo=vivo;
        }
	    public void run(){


	    	if(vivo.getCurrentstate()== ActivityVivo.ActionState.Login) {
			    vivo.mCallback.onLoginFailedCallBack();
			    vivo.clearNextAction();

		    }

		}

	}
