/*
 * Events sent back to the game: the sign-in result, the purchase result and the recovery of a
 * missed paid order.
 */
package com.mellevex.east2westsdk;

public interface WrapperCallback {
	void onLoginSuccessCallBack(Const.GameUser user);

	void onLoginFailedCallBack();

	void onPurchaseSuccessCallBack(Const.GameItem item);

	void onPurchaseFailedCallBack(Const.GameItem item);

	void onSupplementPurchaseSuccessCallBack(Const.GameItem item);
}
