/*
 * Stand-in for the Huawei HMS agent (sign-in and pay are not rebuilt here): see HMSAgent.
 */
package com.huawei.hms.support.api.pay;

public class OrderResult {
	public String requestId;
	public int status;
	public String returnDesc;
	public String sign;

	public int getStatus() {
		return status;
	}

	public String getReturnDesc() {
		return returnDesc;
	}
}
