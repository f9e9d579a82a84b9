/*
 * Process-wide static holder for channel configuration and device details. Init must run first: it
 * keeps the Application and builds the single instance, whose constructor reads the asset LCAO,
 * drops its first 10 characters and parses the rest as JSON into a shared static object. The flag
 * getters and getChannel read that object and fall back to false or an empty string when parsing
 * failed or Init never ran. Version and SIM getters query PackageManager or TelephonyManager
 * through the stored Application and cache the results in static fields.
 */
package com.vellalia.sdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class Constant {

	private static Constant mConstant = null;
	private static JSONObject json = null;
	private static Application mApplication = null;
	private static int versionCode = 0;
	private static String versionName = "";
	
	private static String imei;
	private static String imsi;
	private static String iccid;

	private Constant() {
		try {
			InputStream is = mApplication.getAssets().open("LCAO");
			if (is != null) {
				StringBuilder sb = new StringBuilder();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is));
				// Lines are appended without separators, so line breaks in the asset are dropped
				// before parsing.
				while (reader.ready()) {
					String line = reader.readLine();
					sb.append(line);
				}
				reader.close();
				// the first 10 characters of the asset precede the JSON payload
				String temp = sb.toString().substring(10);
				json = new JSONObject(temp);
				Log.e("LCAO", "----渠道参数json:" + json.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void Init(Application application){
		// Only the first call stores the Application. Later calls, even with another Application,
		// change nothing.
		if (mConstant == null) {
			mApplication = application;
			mConstant = new Constant();
		}
	}
	
	public static JSONObject GetConstant(){
		if(json == null || "".equals(json)){
			return null;
		}
		return json;
	}

	public static boolean isAd() {
		if (json == null || "".equals(json)) {
			return false;
		}
		// optBoolean yields false when the key is missing or its value is not convertible to a
		// boolean.
		return json.optBoolean("isAd");
	}

	public static boolean isAliAd() {
		if (json == null || "".equals(json)) {
			return false;
		}
		return json.optBoolean("isAliAd");
	}

	public static boolean isGDTAd() {
		if (json == null || "".equals(json)) {
			return false;
		}
		return json.optBoolean("isGDTAd");
	}

	public static boolean isMiGuPay() {
		if (json == null || "".equals(json)) {
			return false;
		}
		return json.optBoolean("isMiGuPay");
	}

	public static boolean isTelecomPay() {
		if (json == null || "".equals(json)) {
			return false;
		}
		return json.optBoolean("isTelecomPay");
	}

	public static boolean isUnicomPay() {
		if (json == null || "".equals(json)) {
			return false;
		}
		return json.optBoolean("isUnicomPay");
	}
	
	public static String getChannel(){
		if (json == null) {
			return "";
		}
		// optString yields an empty string when cid is absent.
		return json.optString("cid");
	}
	
	public static String getVersion(){
		// This default is returned if the lookup throws. Otherwise versionName 2.3 and versionCode
		// 15 give 2.3.15, and both values are also cached for the two getters below.
		String version = "1.0.1";
		try {
			PackageInfo packInfo = mApplication.getPackageManager().getPackageInfo(
					mApplication.getPackageName(), PackageManager.GET_META_DATA);
			versionName = packInfo.versionName;
			versionCode = packInfo.versionCode;
			
			version = versionName + "." + versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
	
	public static String getVersionName(){
		if("".equals(versionName)){
			PackageInfo packInfo;
			try {
				packInfo = mApplication.getPackageManager().getPackageInfo(
						mApplication.getPackageName(), PackageManager.GET_META_DATA);
				versionName = packInfo.versionName;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return versionName;
	}

	public static int getVersionCode(){
		// A cached 0 counts as not yet fetched, so an app whose versionCode really is 0 queries
		// the PackageManager on every call.
		if(versionCode == 0){
			PackageInfo packInfo;
			try {
				packInfo = mApplication.getPackageManager().getPackageInfo(
						mApplication.getPackageName(), PackageManager.GET_META_DATA);
				versionCode = packInfo.versionCode;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return versionCode;
	}
	
	public static String getImei() {
		// Without a prior Init, mApplication is null and this throws, because nothing here catches
		// it. A null or blank value triggers a new query. If the platform returns null, the caller
		// gets an empty string and the next call asks again.
		if (imei == null || imei.trim().length() <= 0) {
			TelephonyManager tm = (TelephonyManager) mApplication.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		}
		return imei == null ? "" : imei;
	}
	
	public static String getImsi(){
		if(imsi == null || imsi.trim().length() <= 0){
			TelephonyManager tm = (TelephonyManager) mApplication.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = tm.getSubscriberId();
		}
		return imsi == null ? "" : imsi;
	}
	
	public static String getIccid(){
		if(iccid == null || iccid.trim().length() <= 0){
			TelephonyManager tm = (TelephonyManager) mApplication.getSystemService(Context.TELEPHONY_SERVICE);
			iccid = tm.getSimSerialNumber();
		}
		return iccid == null ? "" : iccid;
	}
}
