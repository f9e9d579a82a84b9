/*
 * Stand-in for the Huawei HMS agent (sign-in and pay are not rebuilt here): see HMSAgent.
 */
package com.huawei.android.hms.agent.game.handler;

import com.huawei.hms.support.api.entity.game.GameUserData;

public interface LoginHandler {
	void onResult(int retCode, GameUserData userData);

	void onChange();
}
