// Stand-in for vivo's game SDK (sign-in, real name, billing), which no registry here serves.
// It answers through the registered callbacks at once, as vivo's service and the player would,
// from what its caller (a test, the example) sets in the fields below.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VivoUnionSDK {
	// The player and vivo's service. No account: the login page stays open with no answer yet.
	public static String accountName, openId;
	public static boolean loginCancelled, realNameQueryFails, verified, exitCancelled;
	public static int age = 18;
	public static int fillRealNameStatus = 5; // 5: not a vivo device
	private static boolean paid;

	// What it was handed, and the paid orders not yet reported complete, by openId.
	public static String appId;
	public static VivoAccountCallback accountCallback;
	public static MissOrderEventHandler missOrderHandler;
	public static VivoPayInfo lastPayInfo;
	public static final Map<String, List<OrderResultInfo>> paidOrders = new HashMap<>();
	private static int transCount;

	// Only a test's own call makes the player pay.
	public static void setPaidByTest(boolean paidByTest) {
		paid = paidByTest;
	}

	public static OrderResultInfo putPaidOrder(String openId, String cpOrderNumber) {
		OrderResultInfo order = new OrderResultInfo(cpOrderNumber, "trans" + (++transCount), "paid");
		paidOrders.computeIfAbsent(openId, k -> new ArrayList<>()).add(order);
		return order;
	}

	public static void initSdk(Context context, String appId, boolean debug) {
		VivoUnionSDK.appId = appId;
	}

	public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
		accountCallback = callback;
	}

	public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
		missOrderHandler = handler;
	}

	public static void login(Activity activity) {
		if (loginCancelled)
			accountCallback.onVivoAccountLoginCancel();
		else if (openId != null)
			accountCallback.onVivoAccountLogin(accountName, openId, "token" + (++transCount));
	}

	public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
		if (realNameQueryFails)
			callback.onGetRealNameInfoFailed();
		else
			callback.onGetRealNameInfoSucc(verified, age);
	}

	public static void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
		if (fillRealNameStatus == 0 || fillRealNameStatus == 1)
			verified = true;
		callback.onRealNameStatus(fillRealNameStatus);
	}

	public static void payV2(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
		lastPayInfo = info;
		if (paid)
			callback.onVivoPayResult(0, putPaidOrder(info.getExtUid(), info.getCpOrderNo()));
		else
			callback.onVivoPayResult(-1, new OrderResultInfo(info.getCpOrderNo(), "trans" + (++transCount), "unpaid"));
	}

	public static void reportOrderComplete(List<String> transNos, boolean missOrders) {
		for (List<OrderResultInfo> orders : paidOrders.values())
			orders.removeIf(order -> transNos.contains(order.getTransNo()));
	}

	public static void queryMissOrderResult(String openId) {
		missOrderHandler.process(new ArrayList<>(paidOrders.getOrDefault(openId, new ArrayList<>())));
	}

	public static void exit(Activity activity, VivoExitCallback callback) {
		if (exitCancelled)
			callback.onExitCancel();
		else
			callback.onExitConfirm();
	}
}
