/*
 * Initialises the vivo SDK with the configured AppId after the base application setup;
 * attachBaseContext only delegates to the base class.
 */
package com.mellevex.east2westsdk;

import android.app.Application;
import android.content.Context;

import com.vivo.unionsdk.open.VivoUnionSDK;

public class ApplicationVivo extends BaseApplication {
    @Override
    public void Initialise(Application application) {
        super.Initialise(application);
        VivoUnionSDK.initSdk(application, ConfigParamEx.getInstance(application).AppId,false);

    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
