/*
 * Static helpers that query Android system services, fetch text over HTTP and read typed values
 * out of minimal-json objects with fallbacks. The process and service checks use ActivityManager,
 * the network checks use ConnectivityManager, and the install check walks the PackageManager list.
 * No method keeps state, so each can be called on its own in any order. The JSON getters never
 * throw: any failure along the way returns the caller's default.
 */
package com.mirolia.plugin;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class Utils {
	/**
	 * Every running process is checked with no early exit, so the result is true when at least one
	 * process name equals proessName exactly.
	 */
	public static boolean isProessRunning(Context ctx,String proessName) {
		boolean isRunning = false;
		ActivityManager am = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> lists = am.getRunningAppProcesses();
		for(ActivityManager.RunningAppProcessInfo info : lists) {
			if(info.processName.equals(proessName)) {
				isRunning = true;
			}	
		}	
		return isRunning;
	}

	public static boolean isHasUlservice(Context ctx) {
		String TaskService = "com.ul.ulplugin:TaskService";
		String ZeusDeamon = "com.ul.ulplugin:ZeusDeamon";
		String Zeus = "com.ul.ulplugin:Zeus";

		boolean isRunning = false;
		ActivityManager am = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 100 services that the system reports are examined.
		List<ActivityManager.RunningServiceInfo> lists = am.getRunningServices(100);
		for(ActivityManager.RunningServiceInfo info : lists) {
			String serviceClsName = info.service.getClassName();
			// The key is the package name, a colon and the last dot-separated part of the class
			// name. For example, package "p.q" with class "p.q.r.Svc" gives "p.q:Svc", which is
			// then compared with the three fixed keys.
			String[] tmpArr = serviceClsName.split("\\.");
			String serviceName = info.service.getPackageName() + ':' + tmpArr[tmpArr.length-1];
			if(serviceName.equals(TaskService) || serviceName.equals(ZeusDeamon) || serviceName.equals(Zeus)) {
				Log.d("Utils","serviceName : " +serviceName);
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
	/**
	 * Returns the response body with its lines joined, or "" when the URL cannot be parsed.
	 * Connect and read time out after 2000 and 3000 ms. Connection and read errors are logged and
	 * then handled in the next stage.
	 */
	public static String sendGet(String url) {
        String result = "";
        BufferedReader in = null;
        URL realUrl = null;
        URLConnection connection = null;
        try {
            realUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            System.out.println ("url 格式错误");
            return result;
        }
        try {
            connection = realUrl.openConnection();
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(3000);
            HttpURLConnection httpConnection = (HttpURLConnection) connection;
            // getResponseCode sends the request, so the status is known and logged before the body
            // is read.
            int sCode =  httpConnection.getResponseCode();
            Log.e("copLog", "http请求状态码："+sCode);
            connection.connect();
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println ("连接错误");
        }
        try {
            // 定义 BufferedReader输入流来读取URL的响应
            in = new BufferedReader(new InputStreamReader(connection.getInputStream(),"utf-8"));
            String line;
            while ((line = in.readLine()) != null) {
                // Lines are joined with no separator, so a body of "a\nb" returns "ab".
                result += line;
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println ("读取数据错误");
        } finally {
            //使用finally块来关闭输入流
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return result;
    }
	
	/**
	 * A missing key or a value that is not an object ends in the catch, and defValue is returned
	 * unchanged.
	 */
	public static JsonObject GetJsonValObject(JsonObject jsonObject, String key, JsonObject defValue){
		try
		{
			JsonValue v = jsonObject.get(key);
			defValue = v.asObject();
		}
		catch (Exception e)
		{
			
		}

		return defValue;
	}
	
	/**
	 * A value that is not a JSON string, such as the number 5, makes asString throw, so defValue
	 * is returned instead of "5".
	 */
	public static String GetJsonVal(JsonObject jsonObject, String key, String defValue){
		String valStr = defValue;
		try
		{
			JsonValue v = jsonObject.get(key);
			valStr = v.asString();
		}
		catch (Exception e)
		{
			
		}

		return valStr;
	}	

	/**
	 * The value is tried first as a JSON number and then as a numeric string. The number 5 and the
	 * string "5" both give 5, while "x" or a missing key gives defValue.
	 */
	public static int GetJsonValInt(JsonObject jsonObject, String key, int defValue){
		try
		{
			JsonValue v = jsonObject.get(key);
			defValue = v.asInt();
		}
		catch (Exception e)
		{
			try
			{
				JsonValue v = jsonObject.get(key);
				defValue = Integer.parseInt(v.asString());
			}
			catch (Exception ee)
			{
			}
		}

		return defValue;
	}

	/**
	 * The string "true" gives true. The literal true makes asString throw, and the fallback parses
	 * toString() "true". Since parseBoolean never throws, any other string such as "yes" gives
	 * false, not defValue.
	 */
	public static boolean GetJsonValBoolean(JsonObject jsonObject, String key, boolean defValue){
		try
		{
			JsonValue v = jsonObject.get(key);
			String vStr = v.asString();
			defValue = Boolean.parseBoolean(vStr);
		}
		catch (Exception e)
		{
			try
			{
				JsonValue v = jsonObject.get(key);
				String vStr = v.toString();
				defValue = Boolean.parseBoolean(vStr);
			}
			catch (Exception ee)
			{
			}
		}

		return defValue;
	}
	
	public static boolean isWifiConnected(Context ctx) {
		ConnectivityManager connectivityManager = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the Wi-Fi network type is queried, so a connection over another transport returns
		// false here.
		NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifiNetworkInfo.isConnected();
	}
	
	/**
	 * Apps are matched by their visible label, not their package name. The versions are compared
	 * with String.compareTo, so "2.0" against "1.5" is positive and counts as installed, and an
	 * equal version also counts.
	 */
	public static boolean isApkInstall(Context ctx, String pushApkVersion, String pushApkName) {
		boolean isInstall = false;
		List<PackageInfo> packageInfos = ctx.getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < packageInfos.size(); i++) {
			PackageInfo packageInfo = packageInfos.get(i);
			String pgName = packageInfo.applicationInfo.loadLabel(ctx.getPackageManager()).toString();
			String slitPgVersion = packageInfo.versionName;
			int code = slitPgVersion.compareTo(pushApkVersion);
			if(pgName.equals(pushApkName) && code >= 0) {
					isInstall = true;
					break;
			}
		}
		return isInstall;
	}
	
	/**
	 * Returns true only if the connectivity service exists, an active network is present, it
	 * reports isConnected, and its state is CONNECTED.
	 */
	public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
  }
}
