/*
 * Stand-in for the Huawei HMS agent (sign-in and pay are not rebuilt here): see HMSAgent.
 */
package com.huawei.android.hms.agent.game;

import com.huawei.android.hms.agent.game.handler.ICheckLoginSignHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;

public class GameLoginSignUtil {
	/** No sign-in service stands behind this: a sign is never found good. */
	public static void checkLoginSign(String appId, String cpId, String privateKey, String publicKey,
			GameUserData userData, ICheckLoginSignHandler handler) {
		handler.onCheckResult("-1", "no sign-in service", false);
	}
}
