/*
 * Routes purchases between SSdk and QdSdk. onCreate stores the activity and constructs SSdk.
 * initOperator initializes OkInterface and builds three lookup maps from comma-separated pay-code
 * lists in the inherited mJSONObject. pay hands a pay code to SSdk when SSdk.canPay accepts it,
 * and to QdSdk otherwise.
 */
package com.vellalia.sdk;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import cn.google.app.OkInterface;

import com.vellalia.callback.LcaoPayCallback;

import java.util.HashMap;

public class OperatorPay extends QdSdkBase{
	
	public static String TAG = "BillingSDK";
	private static OperatorPay mOperatorPay = null;
   
	private static Activity mActivity = null;
	private static String pay_code = null;
	private static HashMap<String, Object> yd_payId;
	private static HashMap<String, Object> lt_payId;
	private static HashMap<String, Object> dx_payId;

	private static OperatorPay instance;
	/**
	 * Creates the shared instance on first call.
	 */
	public static OperatorPay getInstance() {
		if (instance == null) {
			synchronized (OperatorPay.class) {
				instance = new OperatorPay();
			}
		}
		return instance;
	}
	  
	  
	/**
	 * Must run before initOperator and pay, since both use mActivity.
	 */
	public  void onCreate(Activity activity) {
		super.onCreate(activity);
		mActivity = activity;
		new SSdk(activity);

	}
	
	public void initOperator() {
		
		  // Catches failures from OkInterface.init, so the pay-code maps below are still built.
		  try {
			  OkInterface.init(mActivity);
			  if(Constant.isTelecomPay()){
				  Log.e(TAG, "---电信初始化");
			   }
			  
			  if(Constant.isMiGuPay()){
				  Log.e(TAG, "---咪咕初始化");
			  }
			  
			  if(Constant.isUnicomPay()){
				  Log.e(TAG, "---联通初始化");
			  }

		    } catch (Exception e) {
		    	 e.printStackTrace();
		   }
		  
		  	// Each list holds value,key pairs. Example: "A,1,B,2" maps 1 to A and 2 to B. A list
		  	// with an odd number of items throws on its last pair.
		  	yd_payId = new HashMap<String, Object>();
			String yd_paycode = mJSONObject.optString("YD_payCode");
			Log.e(TAG, "yd_paycode= " + yd_paycode);
			if (!"".equals(yd_paycode)) {
				String[] temp = yd_paycode.split(",");
				for (int i = 0; i < temp.length; i = i + 2) {
					yd_payId.put(temp[i + 1], temp[i]);
				}
				Log.e(TAG, "payId=" + yd_payId);
			}

			// Same pair layout as above, read from LT_payCode.
			lt_payId = new HashMap<String, Object>();
			String lt_paycode = mJSONObject.optString("LT_payCode");
			Log.e(TAG, "lt_paycode= " + lt_paycode);
			if (!"".equals(lt_paycode)) {
				String[] temp = lt_paycode.split(",");
				for (int i = 0; i < temp.length; i = i + 2) {
					lt_payId.put(temp[i + 1], temp[i]);
				}
				Log.e(TAG, "payId=" + lt_payId);
			}

			
			// Same pair layout, read from DX_payCode. An empty or missing key leaves the map
			// empty.
			dx_payId = new HashMap<String, Object>();
			String dx_paycode = mJSONObject.optString("DX_payCode");						
			Log.e(TAG, "miPayCode= " + dx_paycode);
			if (!"".equals(dx_paycode)) {
				String[] temp = dx_paycode.split(",");
				for (int i = 0; i < temp.length; i = i + 2) {
					dx_payId.put(temp[i + 1], temp[i]);
				}
				Log.e(TAG, "dx_payId=" + dx_payId);
			}
	
	}

	
	
	
	
	/**
	 * The provider type is only logged here. amount goes to SSdk as a decimal string, together
	 * with an empty fourth argument.
	 */
	@Override
	public void pay(String orderId,String payCode,String productName,int amount,LcaoPayCallback callback){
		Log.e(TAG, "mOrderId= " + orderId + ",mPayCode= " + payCode+ ",mProductName= " + productName);
		int type = Phone.getProvidersType(mActivity);
		Log.e(TAG, "---支付type--" + type);
		if(SSdk.canPay(payCode)){
			Log.e(TAG, "----有卡超级支付payCode: "+payCode);
			SSdk.doPay(payCode, productName, String.valueOf(amount), "", callback);
		}else {
			QdSdk.getInstance().pay(orderId, payCode, productName, amount, callback);
		}
	}
	
	/**
	 * 显示提示信息
	 */
	private static void ShowToast(final LcaoPayCallback callback) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(mActivity, "不支持该运营商支付",
						Toast.LENGTH_LONG).show();
				callback.payFaild("不支持该运营商支付");
			}
		});
	}
}
