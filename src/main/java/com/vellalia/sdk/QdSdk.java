/*
 * Wraps the Huawei HMS agent for a game: it connects and logs in, sends signed payment requests,
 * checks the signature on each result, and on startup asks for the status of orders saved in
 * SharedPreferences. Calls must go in order: init(Application), then onCreate(Activity), then pay.
 * onCreate fills the static ids, keys and preferences that pay, createPayReq and checkPay read.
 * Each payment's order id and pay code are saved under "orderIds", so the next onCreate queries
 * and then clears them. onResume and onPause show and hide the game float window.
 */
package com.vellalia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.GameLoginSignUtil;
import com.huawei.android.hms.agent.game.handler.ICheckLoginSignHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.vellalia.callback.LcaoPayCallback;

import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class QdSdk extends QdSdkBase {
	/**
	 * Created lazily by getInstance and shared by every caller.
	 */
	private static QdSdk instance;
	/**
	 * Set in onCreate; checkPay reads this and editor directly, so it needs onCreate to have run
	 * first.
	 */
	private static SharedPreferences orders;
	private static SharedPreferences.Editor editor;
	/**
	 * Filled from mJSONObject in onCreate and read by the static checkPay as well as by the
	 * instance methods.
	 */
	private static String cpId;
	private static String pay_pub_key;
	private static String pay_priv_key;
	private String appId;
	/**
	 * The pay handler and createPayReq read these fields, not pay's parameters, so they hold the
	 * values from the latest pay call.
	 */
	private String mOrderId;
	private String mPayCode;
	private String mProductName;

	/**
	 * Set to true only when quictLogin's handler gets retCode 0; pay checks it before starting a
	 * payment.
	 */
	private boolean isLogin = false;

	/**
	 * Returns the same instance after the first call.
	 */
	public static QdSdk getInstance() {
		if (instance == null) {
			synchronized (QdSdk.class) {
				instance = new QdSdk();
			}
		}
		return instance;
	}

	/**
	 * Runs the base setup, then initializes HMSAgent with the Application before onCreate
	 * connects.
	 */
	public void init(Application app) {
		super.init(app);
		HMSAgent.init(app);
	}

	/**
	 * 游戏客户端公钥
	 */
	private String game_public_key = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAnDHtR0mYNaCjvNNVGOKspgTZfnmBOn5KoXI04wnHTf6i1jdOGC3QaPpTbSkAEyzTosf/KTSgoDHvo7whid9bbbtBGVp/xDmyCG/M248SKvKlZJn4zZziO3gBsMAOgufZbuvIdlpU78SMVukR6wmBdjrQzrAQ1bb9n38Md8Tp77j83TGjTPFVZSIwMwpZyAwyyX5wmwwqXncz8NS44tPttnjRmAN1A/bKGNq9wvq3tv20GplJdISox9ulxBipSLmjUrv/JDXTWIXFnF8PwX9CXrTrzVmhGPYhfYdAQpHj+tuhd3yrAjVgkapYGPznANv1r5CU9UHQf1im7qOzQmevswIDAQAB";

	/**
	 * 游戏服务器私钥
	 */
	private String game_priv_key = "GAME_PRIVATE_KEY_PLACEHOLDER";

	/**
	 * Replaced on each pay call; the pay handler reports through whichever callback is current
	 * when the result arrives.
	 */
	LcaoPayCallback paycallback;

	/**
	 * Reads the ids and keys from the config, connects, and logs in once the connection succeeds.
	 * The preferences are opened before checkPay because it reads orders and editor right away.
	 */
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		appId = mJSONObject.optString("HW_AppId");
		cpId = mJSONObject.optString("cpId");
		pay_pub_key = mJSONObject.optString("pay_pub_key");
		pay_priv_key = mJSONObject.optString("pay_priv_key");
		HMSAgent.connect(activity, new ConnectHandler() {

			@Override
			public void onConnect(int retCode) {

				Log.e("qd", "arg0=" + retCode);

				// retCode 0 is the only path to the login.
				if (retCode == 0) {
					quictLogin();
				}
			}
		});
		HMSAgent.checkUpdate(mActivity);
		orders = mActivity.getSharedPreferences("orderIds", Activity.MODE_PRIVATE);
		editor = orders.edit();
		checkPay();
	}
	
	/**
	 * When onChange fires, the login runs again, so isLogin follows the result for the new
	 * account.
	 */
	public void quictLogin() {
		HMSAgent.Game.login(new LoginHandler() {
			@Override
			public void onResult(int retCode, GameUserData userData) {
				Log.e("billingsdk", "login111 retCode=" + retCode);
				if (retCode == 0) {
					isLogin = true;
				}
			}

			@Override
			public void onChange() {
				quictLogin();
			}
		}, 1);
	}

	/**
	 * Verifies the login signature with the game keys for authenticated users; the outcome is only
	 * logged.
	 */
	private void login() {
		HMSAgent.Game.login(new LoginHandler() {
			@Override
			public void onResult(int retCode, GameUserData userData) {
				if (retCode == 0) {
					if (userData != null) {

						if (userData.getIsAuth() == 1) {

							GameLoginSignUtil.checkLoginSign(appId, cpId, game_priv_key, game_public_key, userData,
									new ICheckLoginSignHandler() {

										@Override
										public void onCheckResult(String code, String resultDesc, boolean isCheckSuccess) {
											Log.e("HMSAgent", "login code=" + code);
											Log.e("HMSAgent", "login resultDesc=" + resultDesc);
											Log.e("HMSAgent", "login isCheckSuccess=" + isCheckSuccess);
										}
									});
						}
					}
				}
			}

			@Override
			public void onChange() {

			}
		}, 1);
	}

	/**
	 * Example: price 600 becomes 6.0 and then the amount "6.00". If the user is not logged in, pay
	 * only starts a login and returns without paying or calling the callback, so the caller must
	 * call pay again.
	 */
	public void pay(String orderId, String payCode, String productName, int price, LcaoPayCallback callback) {
		this.paycallback = callback;
		mOrderId = orderId;
		mPayCode = payCode;
		mProductName = productName;
		Log.e("billingsdk", "----payInfo---" + mOrderId + "," + mPayCode + "," + mProductName + "," + price);

		// price is in fen, the request amount is in yuan
		final float payPrice = price / 100f;

		if (!isLogin) {
			quictLogin();
		} else {

			// The request is built and sent here; the result arrives later in the handler.
			PayReq payReq = createPayReq(payPrice);
			HMSAgent.Pay.pay(payReq, new PayHandler() {
				@Override
				public void onResult(int retCode, PayResultInfo payInfo) {
					Log.e("billingsdk", "pay retCode=" + retCode);
					// paySuccess is reached only with retCode 0, a non-null payInfo and a valid
					// signature; 30000 gives payCancel. Every other code, and a null payInfo,
					// gives no callback.
					if (retCode == 0) {
						if (payInfo != null) {
							boolean checkRst = PaySignUtil.checkSign(payInfo, pay_pub_key);
							Log.e("billingsdk", "pay checkRst=" + checkRst);
							if (checkRst) {
								markOrder(mOrderId, mPayCode, productName);
								paycallback.paySuccess(mOrderId, mPayCode);// 支付成功
								Log.e("HMSAgent", "paySuccess");
							} else {
								paycallback.payFaild("购买失败!");// 支付失败
								Log.e("HMSAgent", "payFaild");
							}
						}
					} else if (retCode == -1005 || retCode == 30002 || retCode == 30005) {
						// no callback for these codes
					} else if (retCode == 30000) {
						paycallback.payCancel();// 取消支付
						Log.e("HMSAgent", "payCancel");
					}
				}
			});

			// Runs right after the payment starts, before its result arrives, and saves
			// orderId→payCode so the next onCreate can query this order.
			markOrder(mOrderId, mPayCode, productName);
			editor.putString(mOrderId, payCode).commit();
		}

	}

	/**
	 * requestId is set to mOrderId, so the key saved in preferences matches the request id that
	 * checkPay later queries.
	 */
	private PayReq createPayReq(float price) {
		PayReq payReq = new PayReq();
		DateFormat dd = new SimpleDateFormat("yyyyMMddhhmmssSSS");
		int h = new SecureRandom().nextInt() % 100000;
		if (h < 0) {
			h = -h;
		}
		String reqid = dd.format(new Date());
		reqid = String.format("%s%05d", reqid, h);

		String priceStr = String.format("%.2f", price);

		payReq.productName = mProductName;
		payReq.productDesc = mProductName;
		payReq.merchantId = cpId;
		payReq.applicationID = appId;
		payReq.amount = priceStr;
		payReq.requestId = mOrderId;
		payReq.country = "CN";
		payReq.currency = "CNY";
		payReq.sdkChannel = 1;
		payReq.urlVer = "2";
		payReq.merchantName = mJSONObject.optString("HW_CompanyName");
		payReq.serviceCatalog = "X6";
		payReq.extReserved = "";
		// The signature covers the fields set above, so any field must be set before this line.
		payReq.sign = PaySignUtil.rsaSign(PaySignUtil.getStringForSign(payReq), pay_priv_key);
		return payReq;
	}

	/**
	 * Builds a signed OrderRequest for each saved entry and queries its status in the background;
	 * the results are only logged.
	 */
	public static void checkPay() {
		Log.e("HMSAgent", "payCode=" + orders.getAll());
		Map<String, ?> allContent = orders.getAll();
		int contentSize = allContent.size();
		Log.e("HMSAgent", "contentSize=" + contentSize);
		for (Map.Entry<String, ?> entry : allContent.entrySet()) {
			String reqId = entry.getKey();
			Object payCode = entry.getValue();
			Log.e("HMSAgent", "reqId=" + reqId);
			Log.e("HMSAgent", "payCode=" + payCode);
			OrderRequest or = new OrderRequest();
			or.setRequestId(reqId);
			// The current time and merchantId go in before signing, since the signature is
			// computed over them.
			or.setTime(String.valueOf(System.currentTimeMillis()));
			or.setKeyType("1");
			or.setMerchantId(cpId);

			or.sign = PaySignUtil.calculateSignString(or, pay_priv_key);
			HMSAgent.Pay.getOrderDetail(or, new GetOrderHandler() {
				@Override
				public void onResult(int retCode, OrderResult checkPayResult) {

					Log.e("HMSAgent", "retCode=" + retCode);
					if (checkPayResult != null) {
						Log.e("HMSAgent", "checkPayResult--status=" + checkPayResult.getStatus());
						Log.e("HMSAgent", "checkPayResult--desc=" + checkPayResult.getReturnDesc());
					}
					// retCode 0 with a result has its signature checked; the other codes are only
					// logged.
					if (retCode == 0 && checkPayResult != null) {
						boolean checkRst = PaySignUtil.checkSign(checkPayResult, pay_pub_key);
						Log.e("HMSAgent", "checkRst=" + checkRst);
					} else if (retCode == 30012 || retCode == 30013 || retCode == 30002) {
						Log.e("HMSAgent", "2222");
					} else {
						if (retCode == 30005) {
							Log.e("HMSAgent", "3333");
						} else {
							Log.e("HMSAgent", "5555");
						}
					}
				}
			});
		}
		// Clears every saved order as soon as the queries are sent, without waiting for their
		// results, so each saved entry is queried once.
		editor.clear().commit();
		Log.e("HMSAgent", "editor is clear");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Shown on resume and hidden in onPause, so it follows the Activity's visible lifetime.
		HMSAgent.Game.showFloatWindow(mActivity);
		Log.e("billingsdk", "---showFloatWindow---");
	}

	@Override
	public void onPause() {
		super.onPause();
		HMSAgent.Game.hideFloatWindow(mActivity);
	}
}
