/*
 * Two empty Application start hooks that do nothing unless a subclass overrides them.
 */
package com.mellevex.east2westsdk;

import android.app.Application;
import android.content.Context;

public class BaseApplication {
	public void Initialise(Application application) {
	}

	public void attachBaseContext(Context base) {
	}
}
