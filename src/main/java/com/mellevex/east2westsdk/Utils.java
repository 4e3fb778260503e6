/*
 * Small Android helpers: one reads an asset whole as UTF-8 text, the other fetches the device's
 * ANDROID_ID.
 */
package com.mellevex.east2westsdk;

import android.content.Context;
import android.provider.Settings;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Utils {
	public static String getAssers(Context context, String fileName) {
		try (InputStream in = context.getAssets().open(fileName)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			// Any read failure, a missing asset included, gives null, and ConfigParam checks for
			// that.
			return null;
		}
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
