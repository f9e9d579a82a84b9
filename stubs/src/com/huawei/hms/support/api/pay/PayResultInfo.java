/*
 * Stand-in for the Huawei HMS agent (sign-in and pay are not rebuilt here): see HMSAgent.
 */
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
	public String requestId;
	public String amount;
	public String sign;
}
