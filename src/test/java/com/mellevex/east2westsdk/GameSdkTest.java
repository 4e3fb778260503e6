/*
 * Drives the SDK wrapper on Robolectric against VivoUnionSDK, whose static fields set the player's
 * answers and hold the paid orders. Before each test the fields are reset, the Wrapper singleton
 * is cleared by reflection, and Init gets a callback that appends one word per event to got. Each
 * test then compares got with the expected order of events. The tests also cover the Application
 * start, the pay order's amount and extInfo, missed-order recovery, the login timeout, exit,
 * haptic feedback and the signature rule.
 */
package com.mellevex.east2westsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.os.SystemVibrator;
import android.os.Vibrator;
import android.view.HapticFeedbackConstants;

import com.galtatix.minimetro.extensions.HapticEngine;
import com.mellevex.east2westsdk.util.VivoSignUtils;
import com.unity3d.player.UnityPlayer;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSystemVibrator;
import org.robolectric.shadows.ShadowVibrator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GameSdkTest {
	private final List<String> got = new ArrayList<>();
	private Const.GameUser user;
	private Const.GameItem item;
	private Activity activity;
	private BaseWrapper wrapper;

	/**
	 * Each callback appends its word to got and keeps its argument in user or item for the
	 * assertions.
	 */
	private final WrapperCallback game = new WrapperCallback() {
		public void onLoginSuccessCallBack(Const.GameUser u) { user = u; got.add("login"); }
		public void onLoginFailedCallBack() { got.add("loginFailed"); }
		public void onPurchaseSuccessCallBack(Const.GameItem i) { item = i; got.add("purchase"); }
		public void onPurchaseFailedCallBack(Const.GameItem i) { item = i; got.add("purchaseFailed"); }
		public void onSupplementPurchaseSuccessCallBack(Const.GameItem i) { item = i; got.add("supplement"); }
	};

	@Before
	public void startGame() throws Exception {
		VivoUnionSDK.accountName = "Player";
		VivoUnionSDK.openId = "open1";
		VivoUnionSDK.loginCancelled = VivoUnionSDK.realNameQueryFails = VivoUnionSDK.verified = false;
		VivoUnionSDK.age = 16;
		VivoUnionSDK.fillRealNameStatus = 5;
		// Orders stay unpaid unless a test turns this on.
		VivoUnionSDK.setPaidByTest(false);
		VivoUnionSDK.paidOrders.clear();
		// mInstance is static, so set(null, null) clears it and getInstance below builds a fresh
		// Wrapper.
		Field instance = Wrapper.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		got.clear();
		// setup() takes the activity through create, start and resume before Init receives it.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		wrapper = Wrapper.getInstance();
		wrapper.Init(activity, game);
	}

	private void login() {
		wrapper.login(Const.LoginType.LOGIN_HUAWEI_REQUIRED);
	}

	private void buy(String index, String userId) {
		ConfigProducts.Item product = new ConfigProducts.Item();
		product.sProductIndex = index;
		product.sProductName = "Gold";
		product.sProductPrice = "6";
		product.sUserId = userId;
		wrapper.purchaseAction(product);
	}

	@Test
	public void applicationStartHandsTheAssetsAppIdToVivo() {
		// Cleared first, so the assertion can pass only if Initialise hands an appId to initSdk.
		VivoUnionSDK.appId = null;
		Application app = RuntimeEnvironment.getApplication();
		WrapperApp.getInstance().attachBaseContext(app);
		WrapperApp.getInstance().Initialise(app);
		assertEquals("your-app-id", VivoUnionSDK.appId);
	}

	@Test
	public void signInHandsTheUserToTheGameAndChecksTheRealName() {
		// With the defaults, the real-name query succeeds unverified at age 16 and
		// fillRealNameStatus is 5.
		login();
		assertEquals(Arrays.asList("login"), got);
		assertEquals("open1", user.uid);
		assertEquals("Player", user.uname);
		assertEquals(21, user.userType); // not a vivo device: taken as an adult
		assertEquals(BaseWrapper.ActionState.None, wrapper.getCurrentstate());
	}

	@Test
	public void cancelledSignInReportsFailureAndEmptiesTheQueue() {
		// VivoUnionSDK.login now answers through onVivoAccountLoginCancel.
		VivoUnionSDK.loginCancelled = true;
		login();
		assertEquals(BaseWrapper.ActionState.None, wrapper.getCurrentstate());
		VivoUnionSDK.loginCancelled = false;
		login(); // a real-name check left queued would run first, before any user
		assertEquals(Arrays.asList("loginFailed", "login"), got);
	}

	@Test
	public void realNameStatusesDecideTheUserType() throws Exception {
		// Status 0 makes VivoUnionSDK mark the player verified, so the expected user type is the
		// age, 16.
		VivoUnionSDK.fillRealNameStatus = 0; // filled in: checked again, now verified
		login();
		assertEquals(16, user.userType);

		startGame();
		VivoUnionSDK.fillRealNameStatus = 3;
		login();
		assertEquals("实名异常，稍后重试！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, user.userType);
		assertEquals(BaseWrapper.ActionState.None, wrapper.getCurrentstate());

		startGame();
		VivoUnionSDK.realNameQueryFails = true;
		login();
		assertEquals(0, user.userType);
		assertEquals(BaseWrapper.ActionState.None, wrapper.getCurrentstate());
	}

	@Test
	public void unpaidPurchaseFailsAndDropsTheRequestId() {
		login();
		buy("gold", null);
		assertEquals(Arrays.asList("login", "purchaseFailed"), got);
		// The price "6" becomes "600", the price times 100.
		assertEquals("600", VivoUnionSDK.lastPayInfo.getOrderAmount()); // in fen
		// extInfo is openId, index, cpOrderID and ConfigParam's SKU, joined by commas.
		assertEquals("open1,gold," + item.cpOrderID + ",your-sku", VivoUnionSDK.lastPayInfo.getExtInfo());
		assertTrue(wrapper.CheckPayRequestIdmap.isEmpty());
		assertEquals(BaseWrapper.ActionState.None, wrapper.getCurrentstate());
	}

	@Test
	public void paidPurchaseSucceedsAndIsReportedComplete() {
		VivoUnionSDK.setPaidByTest(true);
		login();
		buy("gold", null);
		assertEquals(Arrays.asList("login", "purchase"), got);
		assertEquals("gold", item.index);
		assertTrue(wrapper.CheckPayRequestIdmap.isEmpty());
		// payV2 files a paid order under extUid. An empty list for open1 therefore shows that
		// extUid was the openId and that the order was reported complete.
		assertTrue(VivoUnionSDK.paidOrders.get("open1").isEmpty());
	}

	@Test
	public void payOrderExtInfoKeepsTo64Characters() {
		login();
		// 61 characters, so with the other parts the full extInfo would pass 64.
		String longUserId = "u123456789012345678901234567890123456789012345678901234567890";
		buy("com.game.gold", longUserId);
		String extInfo = VivoUnionSDK.lastPayInfo.getExtInfo();
		assertTrue(extInfo.length() <= 64);
		// The dotted index is expected to appear as its last part, gold.
		assertTrue(extInfo.endsWith(",gold," + item.cpOrderID + ",your-sku"));

		// ConfigParam is a singleton that startGame doesn't reset, so the finally block restores
		// the SKU for later tests.
		ConfigParam.getInstance(activity).SKU = "sku-name-of-forty-characters-0123456789";
		try {
			buy("gold", null); // even without the index it is too long: the order goes on as it is
		} finally {
			ConfigParam.getInstance(activity).SKU = "your-sku";
		}
		// Both buys fail only because nothing was paid; the oversized extInfo doesn't stop the
		// order.
		assertEquals(Arrays.asList("login", "purchaseFailed", "purchaseFailed"), got);
	}

	@Test
	public void missedOrdersAreRecoveredAfterSigningIn() {
		// A paid order from before sign-in, known to the wrapper through a request id that maps to
		// index gems.
		VivoUnionSDK.putPaidOrder("open1", "earlier");
		wrapper.addRequestId("earlier", "gems");
		wrapper.supplementPurchase(); // signs in first
		assertEquals(Arrays.asList("login", "supplement"), got);
		assertEquals("gems", item.index);
		assertEquals("earlier", item.cpOrderID);

		buy("gold", null);
		VivoUnionSDK.putPaidOrder("open1", item.cpOrderID); // paid after all
		wrapper.supplementPurchase();
		// The order bought in this session is expected back as a normal purchase, not as a
		// supplement.
		assertEquals(Arrays.asList("login", "supplement", "purchaseFailed", "purchase"), got);
		assertTrue(VivoUnionSDK.paidOrders.get("open1").isEmpty());
		assertTrue(wrapper.CheckPayRequestIdmap.isEmpty());
	}

	@Test
	public void loginTimeoutReportsFailureAndShowsTheExitPrompt() throws Exception {
		// With no openId, VivoUnionSDK.login sends no answer at all.
		VivoUnionSDK.openId = null; // the login page stays open
		login();
		wrapper.onResume();
		// Waits in real time past the expected timeout, then runs the main looper's pending tasks.
		Thread.sleep(5500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("loginFailed"), got);
		assertEquals(BaseWrapper.ActionState.None, wrapper.getCurrentstate());
		// The exit prompt is expected to be confirmed, finishing the activity and killing the
		// process.
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		startGame();
		VivoUnionSDK.openId = null;
		login();
		wrapper.onResume();
		// An answer through the registered callback before the wait should stop the timeout from
		// firing.
		VivoUnionSDK.accountCallback.onVivoAccountLogin("Player", "open1", "token"); // answered in time
		Thread.sleep(5500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("login"), got);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void exitConfirmedFinishesTheActivity() {
		// exitCancelled is false, so VivoUnionSDK confirms the exit.
		wrapper.exitGame();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	// Records the feedback that views ask the vibrator for, which Robolectric leaves unrecorded.
	@Implements(SystemVibrator.class)
	public static class HapticVibrator extends ShadowSystemVibrator {
		/**
		 * Static so the test can read it; -1 means no call was recorded.
		 */
		static int feedback = -1;

		@Implementation
		protected void performHapticFeedback(int feedbackConstant, boolean always, String reason, boolean fromIme) {
			feedback = feedbackConstant;
		}
	}

	@Test
	@Config(shadows = HapticVibrator.class)
	public void hapticFeedbackUsesTheVibratorOnlyWithAmplitudeControl() {
		// HapticEngine is expected to reach the activity through UnityPlayer.currentActivity.
		UnityPlayer.currentActivity = activity;
		ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
		vibrator.setHasAmplitudeControl(true);
		HapticEngine engine = new HapticEngine();
		engine.performLightFeedback();
		// With amplitude control, light feedback is expected to be one 80 ms vibration and
		// positive feedback a 60, 60 pattern.
		assertEquals(80, vibrator.getMilliseconds());
		engine.performPositiveFeedback();
		assertArrayEquals(new long[] {60L, 60L}, vibrator.getPattern());

		// Clears the recorded vibration, so isVibrating below reflects only the next call.
		ShadowVibrator.reset();
		HapticVibrator.feedback = -1;
		vibrator.setHasAmplitudeControl(false);
		new HapticEngine().performNegativeFeedback();
		assertFalse(vibrator.isVibrating());
		// Without amplitude control, the vibrator is expected to stay idle while the view's haptic
		// feedback is used with LONG_PRESS.
		assertEquals(HapticFeedbackConstants.LONG_PRESS, HapticVibrator.feedback);
	}

	@Test
	public void signatureFollowsVivosRule() {
		Map<String, String> params = new HashMap<>();
		params.put("orderAmount", "600");
		params.put("appId", "1001");
		params.put("cpOrderNumber", "A1");
		// The empty extInfo and the two signature fields are expected to be left out of the signed
		// string.
		params.put("extInfo", "");
		params.put("signature", "old");
		params.put("signMethod", "MD5");
		// md5("appId=1001&cpOrderNumber=A1&orderAmount=600&" + md5("key"))
		assertEquals("45077cfa9f7e5898d46c65b2e1e0bb7d", VivoSignUtils.getVivoSign(params, "key"));
	}
}
