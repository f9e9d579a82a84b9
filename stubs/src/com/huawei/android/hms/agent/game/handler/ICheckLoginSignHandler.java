/*
 * Stand-in for the Huawei HMS agent (sign-in and pay are not rebuilt here): see HMSAgent.
 */
package com.huawei.android.hms.agent.game.handler;

public interface ICheckLoginSignHandler {
	void onCheckResult(String code, String resultDesc, boolean isCheckSuccess);
}
