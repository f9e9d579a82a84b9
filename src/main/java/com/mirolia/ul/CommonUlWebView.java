package com.mirolia.ul;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eclipsesource.json.JsonObject;

public class CommonUlWebView {
	// 在 sActivity 上以对话框显示 json.url 的网页
	public static void ulWebView(JsonObject json) {
		final String url = CommonBaseSdk.GetJsonVal(json, "url", "");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				WebView webView = new WebView(CommonBaseSdk.sActivity);
				webView.setWebViewClient(new WebViewClient());
				webView.loadUrl(url);
				new AlertDialog.Builder(CommonBaseSdk.sActivity).setView(webView).create().show();
			}
		});
	}
}
