package com.vellalia.utils;

import android.util.Log;

import com.vellalia.callback.HttpCallback;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class Http {
	public static void doHttpPost(String url, String params) {
		doHttpPost(url, params, null);
	}

	/**
	 * 在子线程以表单 POST 发送 params（形如 "k,v;k,v"），
	 * 回调得到 HTTP 状态码后接返回内容，如 "200" + body；失败时也回调
	 */
	public static void doHttpPost(final String url, final String params, final HttpCallback callback) {
		new Thread(new Runnable() {
			public void run() {
				String result = post(url, params);
				if (callback != null) {
					callback.onResult(result);
				}
			}
		}).start();
	}

	private static String post(String url, String params) {
		try {
			StringBuilder form = new StringBuilder();
			for (String pair : params.split(";")) {
				String[] kv = pair.split(",", 2);
				if (form.length() > 0) {
					form.append("&");
				}
				form.append(URLEncoder.encode(kv[0], "UTF-8")).append("=")
						.append(URLEncoder.encode(kv.length > 1 ? kv[1] : "", "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(form.toString().getBytes("UTF-8"));
			}
			int code = conn.getResponseCode();
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			StringBuilder body = new StringBuilder();
			if (in != null) {
				try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
					String line;
					while ((line = reader.readLine()) != null) {
						body.append(line);
					}
				}
			}
			return code + body.toString();
		} catch (Exception e) {
			Log.e("Http", "doHttpPost " + url + " err: " + e);
			return "-1" + e.getMessage();
		}
	}
}
