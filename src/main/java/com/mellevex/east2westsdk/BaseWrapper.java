/*
 * Runs the sign-in steps as a queue. login() queues a Login step and, until the name check has
 * passed, a NameAuthentication step, and starts the first step only when nothing is running.
 * excuteNextAction pops one step and calls its hook, which subclasses override. Purchases bypass
 * the queue and only mark the state. Order ids waiting for a pay check live in
 * CheckPayRequestIdmap.
 */
package com.mellevex.east2westsdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class BaseWrapper {
	public enum LoginState {
		eNotLogined, eLogined
	}

	public enum ActionState {
		None, Login, NameAuthentication, Purchase
	}

	protected Activity mActivity;
	protected WrapperCallback mCallback;
	protected Const.GameUser mUser;
	protected String mUUid;
	protected LoginState mLoginState = LoginState.eNotLogined;
	protected boolean isNameAuthentication = false;
	protected Const.GameItem mPurchaseItem;
	/**
	 * Maps cpOrderID to product index; a repeated cpOrderID replaces the earlier index.
	 */
	protected Map<String, String> CheckPayRequestIdmap = new HashMap<String, String>();

	private ActionState mCurrentState = ActionState.None;
	private final LinkedList<ActionState> mNextActions = new LinkedList<ActionState>();
	private Const.LoginType mLoginType;

	public void Init(Activity activity, WrapperCallback callback) {
		mActivity = activity;
		mCallback = callback;
		InitSDK();
	}

	public void InitSDK() {
	}

	public void login(Const.LoginType loginType) {
		mLoginType = loginType;
		mNextActions.add(ActionState.Login);
		// Once isNameAuthentication is true, a later login queues only Login.
		if (!isNameAuthentication)
			mNextActions.add(ActionState.NameAuthentication);
		// While a step runs, new steps only wait; they start when excuteNextAction is next called.
		if (mCurrentState == ActionState.None)
			excuteNextAction();
	}

	protected void excuteNextAction() {
		ActionState next = mNextActions.poll();
		// An empty queue gives null, which resets the state to None and calls no hook.
		mCurrentState = next == null ? ActionState.None : next;
		if (next == ActionState.Login)
			loginAction(mLoginType);
		else if (next == ActionState.NameAuthentication)
			nameAuthenticationAction();
	}

	protected void clearNextAction() {
		// Dropping queued steps matters after a failed sign-in, so a leftover name check can't run
		// before the next login.
		mNextActions.clear();
		mCurrentState = ActionState.None;
	}

	public ActionState getCurrentstate() {
		return mCurrentState;
	}

	public void loginAction(Const.LoginType loginType) {
		mCurrentState = ActionState.Login;
	}

	protected void nameAuthenticationAction() {
	}

	public void purchaseAction(ConfigProducts.Item item) {
		mCurrentState = ActionState.Purchase;
	}

	public void SetUserType(int userType) {
		// mUser is null until a user is set, so this needs a signed-in user first.
		mUser.userType = userType;
	}

	public void addRequestId(String cpOrderID, String index) {
		CheckPayRequestIdmap.put(cpOrderID, index);
	}

	public void removeRequestId(String cpOrderID) {
		CheckPayRequestIdmap.remove(cpOrderID);
	}

	public void supplementPurchase() {
	}

	protected void supplementPurchase(Const.GameItem purchaseitem) {
	}

	public void onResume() {
	}

	public void exitGame() {
	}
}
