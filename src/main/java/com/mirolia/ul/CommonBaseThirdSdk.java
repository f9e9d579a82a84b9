/*
 * Routes payment and activity events to a channel SDK class that is loaded by reflection from the
 * config. getChannelClass must run first: it resolves sdkThirdName, instantiates sThirdSDK and
 * reads isCloseNet3. initThird then builds thirdObject and forwards "thirdInit". Lifecycle and
 * payment calls are forwarded by method name through executeMethod, with sThirdSDK's class
 * supplying the method and thirdObject acting as the receiver. isThirdPaySwitch, which
 * openThirdPay sets, decides which SDK selectPayType uses.
 */
package com.mirolia.ul;

import android.content.Intent;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public class CommonBaseThirdSdk extends CommonBaseSdk{
	/**
	 * A second instance of the channel class, used as the receiver of forwarded calls. sThirdSDK
	 * only supplies the class and the null checks.
	 */
	private static Object thirdObject = null;
	public static void getChannelClass(){
		JsonObject channelJson = GetJsonValObject(sConfigJsonObject, "channel",null);
		String channelClassName = GetJsonVal(channelJson, "channelclassname", null);
		if(channelClassName != null)
		{
			// When the config has no class name, the earlier sdkThirdName is kept.
			sdkThirdName = "com.mirolia.ul." + channelClassName;
		}
		
		
		Class<?> clsthird = null;
		try {
			if(sdkThirdName != null && !sdkThirdName.isEmpty())
			{
				clsthird = Class.forName(sdkThirdName);
			}

		} catch (Exception e) {
			CommonLog.e("commonBaseSdk", "sdkJavaName is error "+e.getMessage());
		}
		
		if(clsthird != null)
		{
			try {
				sThirdSDK = (CommonBaseSdk) clsthird.newInstance();
				CommonLog.d("commonBaseSdk", "sBaseSDK is not null!");
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		JsonObject json  = JsonObject.readFrom(CommonTool.configInfo);
		// Defaults to "0", which keeps the base SDK pay path open in selectPayType.
		isCloseNet3 = GetJsonVal(json, "isCloseNet3", "0");
	}
	
	public static void initThird(){
		try {
			// Exceptions are swallowed here, so a failed load leaves thirdObject as it was.
			thirdObject = Class.forName(sdkThirdName).getConstructor().newInstance();
		}
		catch (Exception e){
			
		}

		if(sThirdSDK != null)
		{
			pusMsgToChannel(null,"thirdInit");
		}
	}

	public static void selectPayType(JsonValue jsonPayParms){
		// The base SDK opens the payment only when all four hold: a card type other than
		// CardType_NO, isCloseNet3 "0", sBaseSDK loaded and isThirdPaySwitch "0". Otherwise
		// "V2_openPay" goes to the channel, or nothing happens when none is loaded.
		if((CommonTool.CardType_NO != CommonTool.cardType && "0".equals(isCloseNet3) &&  sBaseSDK != null  && "0".equals(isThirdPaySwitch)))
		{
			executeMethod(sBaseSDK.getClass(),null,"V2_openPay",new Class[]{JsonValue.class},new Object[]{jsonPayParms});
			
		}else
		{
			if(sThirdSDK != null)
			{
				pusMsgToChannel(new Object[]{jsonPayParms},"V2_openPay");
			}
			
		}
	}
	
	public static void thirdGameExit(JsonValue jsonValue){
		if(sThirdSDK != null)
		{
			pusMsgToChannel(null,"gameExit");
		}
	}
	
	public static void showGameResult(int result){
		// A result of 1 shows one exit dialog, and any other value shows the other.
		if(1 == result){
			CommonChannel.showCmgcExit(false);
		}else{
			CommonChannel.showUlExit();
		}
		
	}
	
	/**
	 * Sends {code, msg, payData} to the script side. Every state other than 1 or 0 gets the same
	 * message as -1, and payParms must hold a JSON object.
	 */
	public static void showPayResult(JsonValue payParms,int state){
		String payResult = "";
		switch (state) {
			case 1:
				payResult = "支付成功";
				break;
			case 0:
				payResult = "支付取消";
				break;
			case -1:
				payResult = "支付失败";
				break;
			default:
				payResult = "支付失败";
				break;
		}
		JsonObject jsonParms = new JsonObject();
		jsonParms.add("code", state);
		jsonParms.add("msg", payResult);
		jsonParms.add("payData", payParms.asObject());
		JsonRpcCall(Lua_Cmd_PayResult,jsonParms);
	}
	
	public static void onPause(){
		if(sThirdSDK != null)
		{
			pusMsgToChannel(null,"onPause");
		}
	}
	
	public static void onResume(){
		if(sThirdSDK != null)
		{
			pusMsgToChannel(null,"onResume");
		}
	}
	
	public static void onDestroy(){
		if(sThirdSDK != null)
		{
			pusMsgToChannel(null,"onDestroy");
		}
	}
	
	public static void onRestart(){
		if(sThirdSDK != null)
		{
			pusMsgToChannel(null,"onRestart");
		}
	}
	
	public static void onStop(){
		if(sThirdSDK != null)
		{
			pusMsgToChannel(null,"onStop");
		}
	}
	public static void onNewIntent(final Intent intent){
		if(sThirdSDK != null)
		{
			executeMethod(sThirdSDK.getClass(),thirdObject,"onNewIntent",new Class[] {Intent.class},new Object[]{intent});
		}
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data){
		if(sThirdSDK != null)
		{
			// The forwarded signature is (int, Intent), and it carries resultCode and data.
			executeMethod(sThirdSDK.getClass(),thirdObject,"onActivityResult",new Class[] {int.class,Intent.class},new Object[]{resultCode,data});
		}
	}
	
	/**
	 * A null parm looks up a no-argument method. Otherwise the signature is a single JsonValue, so
	 * parm must hold exactly one JsonValue.
	 */
	private static void pusMsgToChannel(Object []parm,String methodName){
		if(null == parm){
			executeMethod(sThirdSDK.getClass(),thirdObject,methodName,null,null);
		}else{
			executeMethod(sThirdSDK.getClass(),thirdObject,methodName,new Class[] {JsonValue.class},parm);
		}
	}
	
	public static void openThirdPay(JsonValue jsonPayParms){
		CommonTool.showToast("支付失败", "请选择其他支付方式");
		if(sThirdSDK != null)
		{
			// Setting "1" makes later selectPayType calls skip the base SDK and send payments to
			// the channel.
			isThirdPaySwitch = "1";
			pusMsgToChannel(new Object[]{jsonPayParms},"openPay");
		}else{
			isThirdPaySwitch = "0";
		}
		
	}
}
