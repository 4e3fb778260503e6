/*
 * Writes debug and error lines to the Android log under one shared tag.
 */
package com.mellevex.east2westsdk;

import android.util.Log;

public class Logger {
	private static final String TAG = "east2west";

	public static void LOGD(String msg) {
		Log.d(TAG, msg);
	}

	public static void LOGE(String msg, boolean show) {
		Log.e(TAG, msg);
	}
}
