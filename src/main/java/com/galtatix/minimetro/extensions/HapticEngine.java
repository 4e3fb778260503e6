/*
 * Plays three kinds of haptic feedback (light, positive and negative), using either custom
 * vibration effects or the view's built-in haptic constants. The constructor decides once which
 * path to use. On API 26 and later, if the system vibrator exists and supports amplitude control,
 * it keeps the vibrator and prebuilds three effects; otherwise the vibrator stays null. Each
 * perform method then either vibrates with its prebuilt effect or falls back to
 * performHapticFeedback on the plugin view.
 */
package com.galtatix.minimetro.extensions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.HapticFeedbackConstants;

public class HapticEngine {
	private Vibrator m_vibrator = null;
	private VibrationEffect m_lightEffect = null;
	private VibrationEffect m_positiveEffect = null;
	private VibrationEffect m_negativeEffect = null;

	public HapticEngine() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Construct vibrator
			m_vibrator = (Vibrator)Plugin.instance().context().getSystemService(Context.VIBRATOR_SERVICE);
			// Clearing the vibrator here leaves every effect null, so all later calls take the
			// performHapticFeedback fallback; below API 26 the vibrator is never set at all.
			if(m_vibrator == null || !m_vibrator.hasVibrator() || !m_vibrator.hasAmplitudeControl()) {
				m_vibrator = null;
				return;
			}

			// Construct effects
			m_lightEffect = VibrationEffect.createOneShot(80, 48);
			// Two 60 ms steps rising from amplitude 64 to 96 (128/2, then 128/2 + 128/4); repeat
			// index -1 plays the waveform once. The negative effect on the next line uses the same
			// steps in falling order.
			m_positiveEffect = VibrationEffect.createWaveform(new long[] { 60L, 60L }, new int[] { 128 / 2, (128 / 2) + (128 / 4) }, -1);
			m_negativeEffect = VibrationEffect.createWaveform(new long[] { 60L, 60L }, new int[] { (128 / 2) + (128 / 4), 128 / 2 }, -1);
		}
	}

	@SuppressLint("MissingPermission")
    public void performLightFeedback() {
		if(m_vibrator != null) m_vibrator.vibrate(m_lightEffect);
		else performFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
	}

	@SuppressLint("MissingPermission")
    public void performPositiveFeedback() {
		if(m_vibrator != null) m_vibrator.vibrate(m_positiveEffect);
		else performFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
	}

	@SuppressLint("MissingPermission")
    public void performNegativeFeedback() {
		if(m_vibrator != null) m_vibrator.vibrate(m_negativeEffect);
		else performFeedback(HapticFeedbackConstants.LONG_PRESS);
	}

	/**
	 * FLAG_IGNORE_VIEW_SETTING makes the view play the feedback even if haptic feedback is turned
	 * off on that view.
	 */
	private void performFeedback(int type) {
		Plugin.instance().view().performHapticFeedback(type, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
	}
}
