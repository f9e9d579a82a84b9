/*
 * Stand-in for the Huawei HMS agent (sign-in and pay services are not rebuilt here):
 * connect and login answer 0; pay answers unpaid (30000, cancelled) unless a test's own call
 * hands it the key that signs a paid result; getOrderDetail answers that there is no such order.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

public final class HMSAgent {
	private static final String TAG = "HMSAgent";

	public static boolean init(Application app) {
		Log.d(TAG, "init");
		return true;
	}

	public static void connect(Activity activity, ConnectHandler handler) {
		handler.onConnect(0);
	}

	public static void checkUpdate(Activity activity) {
		Log.d(TAG, "checkUpdate");
	}

	public static final class Game {
		public static void login(LoginHandler handler, int forceLogin) {
			handler.onResult(0, new GameUserData());
		}

		public static void showFloatWindow(Activity activity) {
			Log.d(TAG, "showFloatWindow");
		}

		public static void hideFloatWindow(Activity activity) {
			Log.d(TAG, "hideFloatWindow");
		}
	}

	public static final class Pay {
		private static String paidSignKey = null;

		/** Only a test's own call: the next pays succeed, their results signed with this private key. */
		public static void setPaidSignKey(String privateKey) {
			paidSignKey = privateKey;
		}

		public static void pay(PayReq payReq, PayHandler handler) {
			Log.d(TAG, "pay " + payReq.requestId + " " + payReq.amount);
			if (paidSignKey == null) {
				handler.onResult(30000, null);
				return;
			}
			PayResultInfo info = new PayResultInfo();
			info.requestId = payReq.requestId;
			info.amount = payReq.amount;
			info.sign = PaySignUtil.rsaSign(PaySignUtil.getStringForSign(info), paidSignKey);
			handler.onResult(0, info);
		}

		public static void getOrderDetail(OrderRequest request, GetOrderHandler handler) {
			handler.onResult(30012, null);
		}
	}
}
