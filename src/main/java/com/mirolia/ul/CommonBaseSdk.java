package com.mirolia.ul;

import android.app.Activity;
import android.util.Log;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.mirolia.plugin.Utils;
import com.mirolia.utils.RefInvoke;
import com.mirolia.utils.TimeOutList;
import com.mirolia.utils.VerifyPayStatus;
import com.unity3d.player.UnityPlayer;

/**
 * 游戏与渠道代码之间的桥：游戏以 JavaRpcCall 发命令，Java 以 JsonRpcCall 回消息
 */
public class CommonBaseSdk extends Utils {
	private static final String TAG = "CommonBaseSdk";

	public static final String Java_Cmd_Init = "/java/init";
	public static final String Java_Cmd_OpenPay = "/java/openPay";
	public static final String Java_Cmd_OpenAdv = "/java/openAdv";
	public static final String Java_Cmd_CloseAdv = "/java/closeAdv";
	public static final String Java_Cmd_UseCdkey = "/java/useCdkey";
	public static final String Java_Cmd_ExitGame = "/java/exitGame";

	public static final String Lua_Cmd_ResultChannelInfo = "/lua/resultChannelInfo";
	public static final String Lua_Cmd_PayResult = "/lua/payResult";
	public static final String Lua_Cmd_AdvShowResult = "/lua/advShowResult";
	public static final String Lua_Cmd_GameExit = "/lua/gameExit";
	public static final String Lua_Cmd_Reissue = "/lua/reissue";
	public static final String Lua_Cmd_UseCdkey = "/lua/useCdkey";

	public static String configFileName = "ul_config.json";
	public static JsonObject sConfigJsonObject = null;
	public static Activity sActivity = null;
	public static CommonBaseSdk sBaseSDK = null;
	public static CommonBaseSdk sThirdSDK = null;
	public static String sdkJavaName = null;
	public static String sdkCdkJavaName = null;
	public static String sdkThirdName = null;
	public static String isCloseNet3 = "0";
	public static String isThirdPaySwitch = "0";
	public static boolean isThirdExit = false;
	public static boolean isThirdPay = false;
	public static boolean isInit = false;
	public static JsonObject opJsonObject = null;
	public static JsonValue payData = null;

	public static Object executeMethod(Class<?> cls, Object obj, String methodName, Class[] paramTypes, Object[] params) {
		return RefInvoke.invokeMethod(cls.getName(), methodName, obj, paramTypes, params);
	}

	public JsonObject ResultChannelInfo() {
		JsonObject channelInfo = new JsonObject();
		channelInfo.set("isThirdExit", isThirdExit);
		channelInfo.set("isThirdPay", isThirdPay);
		channelInfo.set("configInfo", CommonTool.configInfo);
		return channelInfo;
	}

	public static void openThirdPay(JsonValue jsonPayParms) {
		CommonBaseThirdSdk.openThirdPay(jsonPayParms);
	}

	// 游戏 -> Java
	public static void JavaRpcCall(String cmd, String json) {
		Log.d(TAG, "JavaRpcCall " + cmd + " " + json);
		JsonValue data = JsonValue.readFrom(json);
		if (Java_Cmd_Init.equals(cmd)) {
			isInit = true;
			JsonObject channelInfo = (sBaseSDK != null ? sBaseSDK : new CommonBaseSdk()).ResultChannelInfo();
			if (channelInfo != null) {
				JsonRpcCall(Lua_Cmd_ResultChannelInfo, channelInfo);
			}
		} else if (Java_Cmd_OpenPay.equals(cmd)) {
			if (!VerifyPayStatus.VerifyStatus(cmd, data)) {
				return;
			}
			TimeOutList.startCmds(cmd, data);
			payData = data;
			CommonBaseThirdSdk.selectPayType(data);
		} else if (Java_Cmd_OpenAdv.equals(cmd)) {
			TimeOutList.startCmds(cmd, data);
			CommonChannel.openAdv(data);
		} else if (Java_Cmd_CloseAdv.equals(cmd)) {
			CommonChannel.closeAdv(data);
		} else if (Java_Cmd_UseCdkey.equals(cmd)) {
			try {
				executeMethod(Class.forName(sdkCdkJavaName), null, "useCdkey", new Class[]{JsonValue.class}, new Object[]{data});
			} catch (Exception e) {
				CommonLog.e(TAG, "useCdkey has no class: " + sdkCdkJavaName);
			}
		} else if (Java_Cmd_ExitGame.equals(cmd)) {
			if (sBaseSDK != null) {
				executeMethod(sBaseSDK.getClass(), null, "V2_exitGame", new Class[]{JsonValue.class}, new Object[]{data});
			} else {
				CommonChannel.showUlExit();
			}
		} else {
			CommonLog.e(TAG, "unknown cmd: " + cmd);
		}
	}

	// Java -> 游戏
	public static void JsonRpcCall(String cmd, JsonObject data) {
		VerifyPayStatus.RefreshStatus(cmd, data);
		if (Lua_Cmd_PayResult.equals(cmd) || Lua_Cmd_AdvShowResult.equals(cmd)) {
			TimeOutList.endCmds(cmd, data);
		}
		JsonObject msg = new JsonObject();
		msg.set("cmd", cmd);
		msg.set("data", data);
		UnityPlayer.UnitySendMessage("CommonSdk", "JsonRpcCall", msg.toString());
	}
}
