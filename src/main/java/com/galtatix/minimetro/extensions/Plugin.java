/*
 * A lazily created shared object giving the activity UnityPlayer runs in and that activity's
 * window decor view.
 */
package com.galtatix.minimetro.extensions;

import android.app.Activity;
import android.view.View;

import com.unity3d.player.UnityPlayer;

public class Plugin {
	private static Plugin s_instance = null;

	public static Plugin instance() {
		if(s_instance == null) s_instance = new Plugin();
		return s_instance;
	}

	// The activity the Unity player runs in
	public Activity context() {
		return UnityPlayer.currentActivity;
	}

	public View view() {
		// Needs UnityPlayer.currentActivity to be set first, or this throws.
		return context().getWindow().getDecorView();
	}
}
