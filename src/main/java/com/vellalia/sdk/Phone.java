/*
 * Maps the SIM subscriber ID, read through TelephonyManager, to network type 1, 2 or 3 by its
 * first five digits.
 */
package com.vellalia.sdk;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class Phone {
	/**
	 * 根据IMSI判断运营商
	 */
	public static int getProvidersType(Context context) {
		// Returned when the ID is empty, lacks the "460" prefix or has an unlisted code.
		int providersType = 1; // 默认为移动
		try {
			TelephonyManager telphonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String subscriberId = telphonyManager.getSubscriberId();

			if (!TextUtils.isEmpty(subscriberId)) {
				if (subscriberId.startsWith("460")) {
					// For example, "46011..." gives 46011 and type 3.
					String sp = subscriberId.substring(0, 5);
					if (!TextUtils.isEmpty(sp)) {
						switch (Integer.parseInt(sp)) {
						case 46001: // 中国联通
						case 46006:
						case 46009:
						case 46020:
							providersType = 2;
							break;
						case 46003: // 中国电信
						case 46005:
						case 46011:
						case 46099:
							providersType = 3;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			// Failures, including IDs shorter than five digits, also return the default.
			e.printStackTrace();
		}
		return providersType;
	}
}
