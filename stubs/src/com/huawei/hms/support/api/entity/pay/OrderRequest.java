/*
 * Stand-in for the Huawei HMS agent (sign-in and pay are not rebuilt here): see HMSAgent.
 */
package com.huawei.hms.support.api.entity.pay;

public class OrderRequest {
	public String requestId;
	public String time;
	public String keyType;
	public String merchantId;
	public String sign;

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setKeyType(String keyType) {
		this.keyType = keyType;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
}
