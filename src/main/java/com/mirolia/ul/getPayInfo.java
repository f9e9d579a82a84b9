package com.mirolia.ul;

import com.eclipsesource.json.JsonObject;

/**
 * 计费点表：sConfigJsonObject[key][payId] = {"proName","payCode","price"}，price 单位为分
 */
public class getPayInfo {
	private static JsonObject getItem(JsonObject payTable, String payId) {
		return CommonBaseSdk.GetJsonValObject(payTable, payId, null);
	}

	private static JsonObject getTable(String key) {
		return CommonBaseSdk.GetJsonValObject(CommonBaseSdk.sConfigJsonObject, key, null);
	}

	public static String getproName(String payId, String key) {
		return CommonBaseSdk.GetJsonVal(getItem(getTable(key), payId), "proName", "");
	}

	public static String getpayCode(String payId, String key) {
		return CommonBaseSdk.GetJsonVal(getItem(getTable(key), payId), "payCode", "");
	}

	public static String getPrice(String payId, String key) {
		return CommonBaseSdk.GetJsonVal(getItem(getTable(key), payId), "price", "0");
	}

	// 当前渠道的计费点表
	public static String getPrice(String payId) {
		return CommonBaseSdk.GetJsonVal(getItem(CommonBaseSdk.opJsonObject, payId), "price", "0");
	}
}
