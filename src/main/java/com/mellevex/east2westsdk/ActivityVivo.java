/*
 * Connects the game's BaseWrapper flow to the vivo union SDK for login, real-name checks, payment,
 * missed-order recovery and exit. InitSDK registers an account callback and a missed-order
 * handler. A successful login stores the user, runs the queued next action and queries missed
 * orders, whose results flow into checkOrder. purchaseAction builds an order id, a length-capped
 * extra string and a signed VivoPayInfo, and the payV2 result lands in mVivoPayCallback. Pending
 * order ids are tracked with add/removeRequestId so that recovered orders can be matched to
 * product indexes.
 */
package com.mellevex.east2westsdk;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.mellevex.east2westsdk.util.OrderBean;
import com.mellevex.east2westsdk.util.RoleInfoBean;
import com.mellevex.east2westsdk.util.VivoSignUtils;
import com.mellevex.statistics.WrapperStatistics;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class ActivityVivo extends BaseWrapper{
    /**
     * Both SDK callbacks are registered before the queued next action runs, so a login or
     * missed-order result that arrives later is always handled.
     */
    @Override
    public void InitSDK() {
        super.InitSDK();
        VivoUnionSDK.registerAccountCallback(mActivity, new VivoAccountCallback(){

            @Override
            public void onVivoAccountLogin(String vivoName, String openId, String authToken) {
                // 登录成功
                mUser = new Const.GameUser();
                mUser.uid=openId;
                mUser.uname=vivoName;
                // mUUid keeps the vivo openId; it is later passed as the payer uid in
                // createPayInfo and to queryMissOrderResult.
                mUUid = mUser.uid;
                mLoginState = LoginState.eLogined;
                mCallback.onLoginSuccessCallBack(mUser);
                WrapperStatistics.getInstance().LoginSucess(mUser);
                excuteNextAction();
                Logger.LOGD("onVivoAccountLogin");
                // Calling supplementPurchase now that the state is eLogined goes straight to
                // queryMissOrderResult, so payments left unfinished earlier are recovered on every
                // login.
                supplementPurchase();
            }

            @Override
            public void onVivoAccountLoginCancel() {
                // 登录取消
                mCallback.onLoginFailedCallBack();
                // Cancelling drops the queued actions, so nothing that was waiting on login runs
                // afterwards.
                clearNextAction();
                Logger.LOGD("onVivoAccountLoginCancel");
            }

            @Override
            public void onVivoAccountLogout(int i) {
                // 账号退出
                Logger.LOGD("onVivoAccountLogout");

            }
        });

        VivoUnionSDK.registerMissOrderEventHandler(mActivity, new MissOrderEventHandler() {
            @Override
            public void process(List orders) {
                // Receives the results of queryMissOrderResult; the raw List is passed on and
                // treated as OrderResultInfo entries.
                checkOrder(orders);
            }
        });

        excuteNextAction();
        Logger.LOGD("vivo-InitSDK");
    }

    @Override
    public void loginAction(Const.LoginType loginType) {
        super.loginAction(loginType);
        VivoUnionSDK.login(mActivity);
    }


    @Override
    protected void nameAuthenticationAction() {
        VivoUnionSDK.getRealNameInfo(mActivity, new VivoRealNameInfoCallback() {

            @Override
            public void onGetRealNameInfoSucc(boolean verified, int age) {
                if(verified )
                {
					SetUserType(age);
					isNameAuthentication = true;
                    excuteNextAction();
					Logger.LOGE("Verified-"+age,true);

				} else {
					Logger.LOGE("Verified err",true);

					VivoUnionSDK.fillRealNameInfo(mActivity, new FillRealNameCallback() {
						@Override
						public void onRealNameStatus(int status) {
							Logger.LOGD("onRealNameStatus-"+status);
							// Status 0 or 1 re-runs the whole query so the new verification state
							// is read again. Status 2 only clears the queued actions. Statuses 3
							// and 4 also show a toast before clearing. Unknown statuses are
							// ignored and leave the queue untouched.
							switch (status) {
								case 0:
								case 1:
									nameAuthenticationAction();
									break;
								case 2:
									clearNextAction();
									break;
								case 3:
									Toast.makeText(mActivity, "实名异常，稍后重试！", Toast.LENGTH_SHORT).show();
									clearNextAction();
									break;
								case 4:
									Toast.makeText(mActivity, "apk版本不支持，请去应用商店更新vivo服务安全插件", Toast.LENGTH_SHORT).show();
									clearNextAction();
									break;
								case 5:
									//成人;
									Logger.LOGD("realname action err! no vivo device!");
									// Status 5 is handled like a verified adult of age 21, so the
									// queued action still proceeds.
									SetUserType(21);
									isNameAuthentication = true;
									excuteNextAction();
									break;
								default:
									break;
							}
						}
					});
				}
            }

            @Override
            public void onGetRealNameInfoFailed() {
                // 获取信息失败
				clearNextAction();
				Logger.LOGE("onGetRealNameInfoFailed",true);

            }
        });
    }

    /**
     * Shared by every payV2 call and reads mPurchaseItem, so it always reports on the most recent
     * purchaseAction.
     */
    private VivoPayCallback mVivoPayCallback = new VivoPayCallback() {
        @Override
        public void onVivoPayResult(int payCode, OrderResultInfo orderResultInfo) {
            Logger.LOGE("pay call back:"+payCode,true);

			switch (payCode) {
				case 0:
					mCallback.onPurchaseSuccessCallBack(mPurchaseItem);
					// The pending request id is removed on both outcomes, so checkOrder will not
					// later treat this order as a missed one.
					Wrapper.getInstance().removeRequestId(mPurchaseItem.cpOrderID );
					List<String> orderlist = new ArrayList<String>();
					orderlist.add(orderResultInfo.getTransNo());
					// Only this single transaction number is reported complete here; recovered
					// orders are reported in bulk by checkOrder.
					VivoUnionSDK.reportOrderComplete(orderlist,false);

					// The price is cast to int before being reported, e.g. 6.5 becomes "6".
					WrapperStatistics.getInstance().paysucess(mPurchaseItem.index,mPurchaseItem.name,String.valueOf((int)mPurchaseItem.price),mPurchaseItem.cpOrderID);
					excuteNextAction();

					break;
				default:

					Logger.LOGE("pay fail:"+orderResultInfo.getOrderStatus()
							+orderResultInfo.getCpAgreementNo()+" " + orderResultInfo.getCpAgreementNo(),true);

					mCallback.onPurchaseFailedCallBack(mPurchaseItem);
					Wrapper.getInstance().removeRequestId(mPurchaseItem.cpOrderID );
					clearNextAction();
					break;
			}
        }
    };

    /**
     * Fills mPurchaseItem first, because the UI-thread runnable, getextraData and the pay callback
     * all read it.
     */
    @Override
    public void purchaseAction(final ConfigProducts.Item item) {
        super.purchaseAction(item);
        mPurchaseItem=new Const.GameItem();
        mPurchaseItem.index=item.sProductIndex;
        mPurchaseItem.name=item.sProductName;
        mPurchaseItem.cpOrderID=getCpOrederId();
        // Float.parseFloat throws NumberFormatException if sProductPrice is not a number, before
        // any order is registered.
        mPurchaseItem.price=Float.parseFloat(item.sProductPrice);

        mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WrapperStatistics.getInstance().tryPay(mPurchaseItem.index,mPurchaseItem.name,String.valueOf(mPurchaseItem.price),mPurchaseItem.cpOrderID);

				// The order id is registered before payV2, so it can be matched by checkOrder if
				// the payment result is lost.
				Wrapper.getInstance().addRequestId(mPurchaseItem.cpOrderID, mPurchaseItem.index);
				String params = getextraData(item.sUserId,item.sProductIndex);
				// The order amount is in cents: a price of 6.0 gives "600". The product name is
				// used as both the name and the description.
				VivoPayInfo vivoPayInfo = createPayInfo(mUUid, new OrderBean(
								mPurchaseItem.cpOrderID, params,
								"http://203.0.113.10/cdkey/index.php/Callback/vivo",
								String.valueOf((int)(mPurchaseItem.price * 100)), item.sProductName,
								item.sProductName, getRoleInfoBean()));
				VivoUnionSDK.payV2(mActivity, vivoPayInfo, mVivoPayCallback);
			}
		});
    }

	/**
	 * Signs the same seven fields that createPayInfo puts into VivoPayInfo, using AppKey; the two
	 * methods must stay in step or the signature will not match the order.
	 */
	private String getSignature(OrderBean orderBean) {
		HashMap<String, String> params = new HashMap<>();
		params.put("appId", ConfigParamEx.getInstance(mActivity).AppId);
		params.put("cpOrderNumber", orderBean.getCpOrderNumber());
		params.put("extInfo", orderBean.getExtInfo());
		params.put("notifyUrl", orderBean.getNotifyUrl());
		params.put("orderAmount", orderBean.getOrderAmount());
		params.put("productDesc", orderBean.getProductDesc());
		params.put("productName", orderBean.getProductName());

		return VivoSignUtils.getVivoSign(params, ConfigParamEx.getInstance(mActivity).AppKey);
	}


	private VivoPayInfo createPayInfo(String uid, OrderBean orderBean) {

		String signature = getSignature(orderBean);
		return new VivoPayInfo.Builder()
				.setAppId(ConfigParamEx.getInstance(mActivity).AppId)
				.setCpOrderNo(orderBean.getCpOrderNumber())
				.setExtInfo(orderBean.getExtInfo())
				.setNotifyUrl(orderBean.getNotifyUrl())
				.setOrderAmount(orderBean.getOrderAmount())
				.setProductDesc(orderBean.getProductDesc())
				.setProductName(orderBean.getProductName())
				.setVivoSignature(signature)
				.setExtUid(uid)
				.build();
	}


	/**
	 * Apart from the uid and name taken from mUser, every field is a fixed label string; mUser
	 * must already be set by login or setsamedata.
	 */
	public RoleInfoBean getRoleInfoBean(){
		String roleBalance = "用户余额";
		String vipExp = "用户vip等级";
		String roleLevel = "用户角色等级";
		String partyName = "工会";
		String roleID = mUser.uid;
		String roleName = mUser.uname;
		String serverName = "区服信息";
		return new RoleInfoBean(roleBalance, vipExp, roleLevel, partyName, roleID, roleName, serverName);
	}

    @Override
    public void supplementPurchase() {
        if(mLoginState!=LoginState.eLogined)
            login(Const.LoginType.LOGIN_HUAWEI_REQUIRED);

        else {
          VivoUnionSDK.queryMissOrderResult(mUUid);
        }
    }

    @Override
    protected void supplementPurchase(Const.GameItem purchaseitem) {
        supplementPurchase();
    }


    /**
     * Null or empty lists are ignored. If an order matches the in-progress purchase, a normal
     * purchase success is sent for it. Each order is also matched against the pending request-id
     * map, and a match gets a supplement success with its stored product index.
     */
    private void checkOrder(List<OrderResultInfo> orders){
       if(orders==null ||orders.isEmpty())
           return;

        Logger.LOGD("check order");
       if(mPurchaseItem!=null) {

           for(int i=0;i<orders.size();i++) {
               OrderResultInfo order = orders.get(i);
               if(order.getCpOrderNumber().equals(mPurchaseItem.cpOrderID)) {
                   removeRequestId(order.getCpOrderNumber());
                   mCallback.onPurchaseSuccessCallBack(mPurchaseItem);

               }
           }

             }
        List<String> orderList = new ArrayList<String>();
        List<String> requestIdlist = new ArrayList<String>();

        for (int i=0;i<orders.size();i++) {
            OrderResultInfo order = orders.get(i);
            Logger.LOGD("check order-"+order.getCpOrderNumber());

			// The loop walks a fresh snapshot of CheckPayRequestIdmap for each order, while the
			// index lookup below reads the live map.
			Map<String,String> checkpaymapCopy = new HashMap<String,String>();

			checkpaymapCopy.putAll(CheckPayRequestIdmap);


			for (Map.Entry<String, String> entry : checkpaymapCopy.entrySet()) {

				String  requestIdIndex=entry.getKey();
				if (requestIdIndex.equals(order.getCpOrderNumber())) {
					Logger.LOGD("check order onSupplementPurchaseSuccessCallBack!!");
					Const.GameItem myItem = new Const.GameItem();
					myItem.index = CheckPayRequestIdmap.get(order.getCpOrderNumber());
					myItem.cpOrderID = order.getCpOrderNumber();
					mCallback.onSupplementPurchaseSuccessCallBack(myItem);
					requestIdlist.add(myItem.cpOrderID);
				}

			}

            // Every order's transaction number is collected, whether or not it matched a pending
            // id, so all of them are reported complete below.
            orderList.add(order.getTransNo());

        }

        // Matched ids are removed only after the loop, so the map stays unchanged while the orders
        // are being walked.
        for(int i=0;i<requestIdlist.size();i++) {
            removeRequestId(requestIdlist.get(i));
        }

        VivoUnionSDK.reportOrderComplete(orderList,true);

    }

    private Timer mLoginTimer;

    @Override
    public void onResume() {
        super.onResume();

        if(getCurrentstate()==ActionState.Login) {

            if (mLoginTimer == null) mLoginTimer = new Timer();
            mLoginTimer.schedule(new LoginTimeoutTask(this), 5000);

        }


    }


    @Override
    public void exitGame() {
        // Confirming exit finishes the activity and kills the process; cancelling does nothing.
        // The SDK exit call is posted to the decor view's handler so that it runs on the main
        // thread.
        final VivoExitCallback vivoExitCallback = new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                mActivity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void onExitCancel() {
            }
        };
        //在主线程中调用
        mActivity.getWindow().getDecorView().getHandler().post(new Runnable() {
            @Override
            public void run() {
                VivoUnionSDK.exit(mActivity, vivoExitCallback);
            }
        });

    }

    /**
     * The id is a 17-digit timestamp followed by five zero-padded random digits. For example, a
     * random value of -1234 is made positive and formatted as "01234".
     */
    private String getCpOrederId()
    {
        DateFormat dateFormat=new SimpleDateFormat("yyyyMMddhhmmssSSS");
        int random = new SecureRandom().nextInt() % 100000;
        if (random < 0) {
            random = -random;
        }
        String cpOrderId = dateFormat.format(new Date());
        return String.format("%s%05d", cpOrderId, random);
    }
    /**
     * Returns the app's versionName, or "" if it is null or empty. If the lookup throws, the
     * exception is logged and "" is returned.
     */
    private String getVersion() {
        String version = "";
        try {
            PackageManager pm = mActivity.getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(mActivity.getPackageName(), 0);
            version = pInfo.versionName;
            if (version == null || version.length() <= 0)
            {
                return "";
            }
        } catch (Exception e) {
            Log.e("east2west", "get version Exception:" + e);
        }
        Log.e("east2west", "get version:"+version);
        return version;
    }

    /**
     * Falls back from the given id to the logged-in uid and then to the device id.
     */
    private String getUserID(String userId)
    {
        String uidstr=userId;
        if(uidstr==null || uidstr.isEmpty())
        {
            if(mUser.uid!=null && !mUser.uid.isEmpty())
                uidstr=mUser.uid;
            else
                uidstr=Utils.getDeviceId(mActivity);
        }
        return uidstr;
    }

    /**
     * Sets fixed literal user values without going through the login callback.
     */
    public void setsamedata(){
        mUser = new Const.GameUser();
        mUser.uid="openid";
        mUser.uname="uname";
        mUUid = mUser.uid;
    }
    /**
     * Builds "uid,index,cpOrderID,SKU" and shrinks it while it is longer than 64 characters. A
     * dotted index first loses its leading segments one at a time: "a.b.c" becomes "b.c", then
     * "c". If the part after the uid is still at least 64 characters long, the index is cleared;
     * if it is already empty, the loop stops and the result may stay longer than 64. Otherwise the
     * uid loses its first z characters, where z is 64 minus the length of that part, and the loop
     * checks the length again.
     */
    private String getextraData(String userId,String index)
    {
        String uidstr=userId;
        String indexstr=index;
        if(uidstr==null || uidstr.isEmpty())
        {
            if(mUser.uid!=null && !mUser.uid.isEmpty())
                uidstr=mUser.uid;
            else
                uidstr=Utils.getDeviceId(mActivity);
        }
        String param=String.format("%s,%s,%s,%s",uidstr, indexstr,mPurchaseItem.cpOrderID, ConfigParam.getInstance(mActivity).SKU);
        while (param.length()>64)
        {
            String [] indexParts = indexstr.split("\\.");
            if(indexParts.length>1) {
                indexstr = "";
                for (int i = 1; i < indexParts.length; i++) {
                    if (i != 1)
                        indexstr += ".";
                    indexstr += indexParts[i];
                }
                param = String.format("%s,%s,%s,%s", uidstr, indexstr, mPurchaseItem.cpOrderID,ConfigParam.getInstance(mActivity).SKU);
                continue;
            }
            String param2 = String.format(",%s,%s,%s", indexstr, mPurchaseItem.cpOrderID,ConfigParam.getInstance(mActivity).SKU);
            if(param2.length()>=64)
            {
                if(indexstr.isEmpty())
                    break;
                indexstr="";
                param = String.format("%s,%s,%s,%s", uidstr, indexstr, mPurchaseItem.cpOrderID, ConfigParam.getInstance(mActivity).SKU);
                continue;
            }

            int z= 64- String.format(",%s,%s,%s", indexstr, mPurchaseItem.cpOrderID, ConfigParam.getInstance(mActivity).SKU).length();

            uidstr=uidstr.substring(z);
            param = String.format("%s,%s,%s,%s", uidstr, indexstr, mPurchaseItem.cpOrderID, ConfigParam.getInstance(mActivity).SKU);
        }
        return param;
    }
}
