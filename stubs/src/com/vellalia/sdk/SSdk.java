/*
 * Stand-in for the operator SMS pay SDK (the operator's billing service is not rebuilt here):
 * it can pay no pay code, and a pay asked of it fails.
 */
package com.vellalia.sdk;

import android.app.Activity;
import android.util.Log;

import com.vellalia.callback.LcaoPayCallback;

public class SSdk {
	public SSdk(Activity activity) {
		Log.d("SSdk", "init");
	}

	public static boolean canPay(String payCode) {
		return false;
	}

	public static void doPay(String payCode, String productName, String price, String extra, LcaoPayCallback callback) {
		callback.payFaild("SMS pay is not available");
	}
}
