/*
 * Stand-in for the Huawei HMS agent (sign-in and pay are not rebuilt here): see HMSAgent.
 */
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
	void onConnect(int retCode);
}
