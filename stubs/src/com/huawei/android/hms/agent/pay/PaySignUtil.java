/*
 * Stand-in for the Huawei HMS agent (sign-in and pay are not rebuilt here): see HMSAgent.
 */
package com.huawei.android.hms.agent.pay;

import android.util.Base64;
import android.util.Log;

import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class PaySignUtil {
	private static final String ALGORITHM = "SHA256WithRSA";

	public static String getStringForSign(PayReq req) {
		return "amount=" + req.amount + "&applicationID=" + req.applicationID + "&merchantId=" + req.merchantId
				+ "&productName=" + req.productName + "&requestId=" + req.requestId;
	}

	public static String getStringForSign(PayResultInfo info) {
		return "amount=" + info.amount + "&requestId=" + info.requestId;
	}

	public static String calculateSignString(OrderRequest req, String privateKey) {
		return rsaSign("keyType=" + req.keyType + "&merchantId=" + req.merchantId + "&requestId=" + req.requestId
				+ "&time=" + req.time, privateKey);
	}

	public static String rsaSign(String content, String privateKey) {
		try {
			Signature signature = Signature.getInstance(ALGORITHM);
			signature.initSign(KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			Log.e("PaySignUtil", "rsaSign " + e);
			return "";
		}
	}

	public static boolean checkSign(PayResultInfo info, String publicKey) {
		return verify(getStringForSign(info), info.sign, publicKey);
	}

	public static boolean checkSign(OrderResult result, String publicKey) {
		return verify("requestId=" + result.requestId + "&status=" + result.status, result.sign, publicKey);
	}

	private static boolean verify(String content, String sign, String publicKey) {
		try {
			Signature signature = Signature.getInstance(ALGORITHM);
			signature.initVerify(KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
			signature.update(content.getBytes("UTF-8"));
			return signature.verify(Base64.decode(sign, Base64.DEFAULT));
		} catch (Exception e) {
			Log.e("PaySignUtil", "verify " + e);
			return false;
		}
	}
}
