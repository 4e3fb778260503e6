/*
 * Runs one whole session in the order a game would: Application hooks, Init with a callback that
 * prints, sign-in, two purchases, missed-order recovery, exit, then three haptic calls. It asserts
 * nothing. ShadowLog.stream sends the SDK's log lines to standard output alongside what the game
 * prints.
 */
package game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galtatix.minimetro.extensions.HapticEngine;
import com.mellevex.east2westsdk.ConfigProducts;
import com.mellevex.east2westsdk.Const;
import com.mellevex.east2westsdk.Wrapper;
import com.mellevex.east2westsdk.WrapperApp;
import com.mellevex.east2westsdk.WrapperCallback;
import com.unity3d.player.UnityPlayer;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

// Plays the game's part on Robolectric's Android: prints what the game receives and the SDK's log lines.
@RunWith(RobolectricTestRunner.class)
public class GameExample {
	@Test
	public void playTheGame() {
		ShadowLog.stream = System.out;
		// The game's Application
		WrapperApp.getInstance().attachBaseContext(RuntimeEnvironment.getApplication());
		WrapperApp.getInstance().Initialise(RuntimeEnvironment.getApplication());

		// The game's Activity
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Wrapper.getInstance().Init(activity, new WrapperCallback() {
			public void onLoginSuccessCallBack(Const.GameUser user) {
				System.out.println("game: signed in as " + user.uname + " (" + user.uid + ")");
			}

			public void onLoginFailedCallBack() {
				System.out.println("game: sign-in failed");
			}

			public void onPurchaseSuccessCallBack(Const.GameItem item) {
				System.out.println("game: bought " + item.name + " order " + item.cpOrderID);
			}

			public void onPurchaseFailedCallBack(Const.GameItem item) {
				System.out.println("game: not bought " + item.name + " order " + item.cpOrderID);
			}

			public void onSupplementPurchaseSuccessCallBack(Const.GameItem item) {
				System.out.println("game: recovered " + item.index + " order " + item.cpOrderID);
			}
		});
		Wrapper.getInstance().onResume();
		// VivoUnionSDK reads these when login is called, so they must be set before it; with
		// openId null, no sign-in answer would come.
		VivoUnionSDK.accountName = "Player";
		VivoUnionSDK.openId = "open-1";
		Wrapper.getInstance().login(Const.LoginType.LOGIN_HUAWEI_REQUIRED);
		// payV2 reports unpaid unless setPaidByTest(true) was called, so the game should print
		// "not bought" for both items.
		buy("com.game.gold", "Gold", "6");
		buy("com.game.gems", "Gems", "30");
		Wrapper.getInstance().supplementPurchase();
		Wrapper.getInstance().exitGame();
		// Runs the main looper's pending tasks so the exit's outcome shows in isFinishing.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("game: activity finishing " + activity.isFinishing());

		// The Unity engine
		UnityPlayer.currentActivity = activity;
		// UnityPlayer.currentActivity is set on the line above before any haptic call, as the
		// haptic test also does.
		HapticEngine haptics = new HapticEngine();
		haptics.performLightFeedback();
		haptics.performPositiveFeedback();
		haptics.performNegativeFeedback();
		System.out.println("game: three haptic feedbacks done");
	}

	/**
	 * Builds a product with no user id and passes it to purchaseAction.
	 */
	private static void buy(String index, String name, String price) {
		ConfigProducts.Item item = new ConfigProducts.Item();
		item.sProductIndex = index;
		item.sProductName = name;
		item.sProductPrice = price;
		Wrapper.getInstance().purchaseAction(item);
	}
}
