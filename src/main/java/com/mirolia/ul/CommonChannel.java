/*
 * Routes channel-level game hooks to shared SDK and advertising code through static methods. init
 * reads the screen orientation from the SDK config, initializes the ad manager and copies the
 * third-party exit and pay flags into CommonBaseSdk, so it should run before those flags are read
 * there. Activity lifecycle and back-press events are forwarded unchanged to CommonBaseAdv.
 * Delayed work runs through ScheduledManager triggers, and a repeat call with the same trigger
 * name cancels the pending one. payStrategy picks between a reflective payment call on the base
 * SDK and the local third-party pay path.
 */
package com.mirolia.ul;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.mirolia.adv.CommonBaseAdv;
import com.mirolia.adv.CommonLeyou;
import com.mirolia.utils.timer.schedule.Job;
import com.mirolia.utils.timer.schedule.ScheduledManager;
import com.mirolia.utils.timer.trigger.SimpleTrigger;
import com.mirolia.utils.timer.trigger.Trigger;

import java.sql.Date;

public class CommonChannel {

	public static boolean _hasThirdExit = false; // 是否有第三方退出框
	public static boolean _hasThirdPay = false; // 是否有第三方支付
	public static boolean _hasThirdFlash = false; // 是否有第三方闪屏
	public static boolean _hasGamePause = false; // 是否有游戏内暂停
	public static boolean isLandscape = false; // 是否横屏
	public static JsonObject json3;

	/**
	 * Returns true when the telephony service reports no subscriber ID (null or empty), and false
	 * otherwise; it reads sActivity, so that must be set first.
	 */
	public static boolean isOnCard() {
		TelephonyManager mTelephonyMgr = (TelephonyManager) CommonBaseSdk.sActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = mTelephonyMgr.getSubscriberId();
		if (imsi == null || imsi.isEmpty())
			return true;
		else
			return false;
	}

	/**
	 * isLandscape is set only for the exact value "landscape" and is never reset here, so a
	 * missing key leaves its current value. If advMgrInit throws, the exception is logged and the
	 * flag copies after it are skipped.
	 */
	public static void init() {

		String or = CommonBaseSdk.GetJsonVal(CommonBaseSdk.sConfigJsonObject, "screen_orientation", "");
		if ("landscape".equals(or)) {
			isLandscape = true;
		}

		try {
			CommonBaseAdv.shareInstance().advMgrInit();

			CommonBaseSdk.isThirdExit = _hasThirdExit;
			CommonBaseSdk.isThirdPay = _hasThirdPay;
		} catch (Exception ex) {
			Log.e("faak", ex.toString());
		}
	}

	public static boolean hasThirdExit() {
		return _hasThirdExit;
	}

	public static boolean hasGamePause() {
		return _hasGamePause;
	}

	public static void showGamePause() {
		CommonLeyou.gamePause();
	}

	public static void showThirdExit() {
	}

	public static boolean hasThirdPay() {
		return _hasThirdPay;
	}

	public static String showThirdPay(JsonValue jvData) {
		return "";

	}

	/**
	 * Always reports false, whatever _hasThirdFlash holds.
	 */
	public static boolean hasThirdFlash() {
		return false;
	}

	/**
	 * Runs the callback at once on the calling thread with no splash shown; act is not used.
	 */
	public static void showThirdFlashWithCallback(ICallback icb, Activity act) {
		icb.doCallback();
	}

	public static void onBackPressed() {
		CommonBaseAdv.onBackPressed();
	}

	public static void onStart() {
		CommonBaseAdv.onStart();
	}

	public static void onDestroy() {
		CommonBaseAdv.onDestroy();
	}

	public static void onRestart() {
		CommonBaseAdv.onRestart();
	}

	public static void onStop() {
		CommonBaseAdv.onStop();
	}

	public static void onResume() {
		CommonBaseAdv.onResume();
	}
	
	public static void onPause() {
		CommonBaseAdv.onPause();
	}
	
	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
	}
	
	public static String closeAdv(JsonValue jvData) {
		CommonBaseAdv.shareInstance().closeAdv(jvData);
		return "";
	}
	public static String openAdv(JsonValue jvData) {
		CommonBaseAdv.shareInstance().insertAdvChannel(jvData);
		return "";
	}
	
	public static void pauseGame(JsonValue parms) {

	}

	public static void endStage(JsonValue parms) {

	}

	public static void returnMainScene(JsonValue parms) {

	}

	public static void endGame(JsonValue parms) {

	}

	public static void showCmgcExit(boolean isShow) {
		delayExit();
	}

	public static void showUlExit() {
		// Dialogs must be built on the UI thread, so the work is posted to the main looper from
		// whatever thread calls this.
		Handler mainHandle = new Handler(Looper.getMainLooper());
		mainHandle.post(new Runnable() {
			public void run() {
				showDialog(CommonBaseSdk.sActivity, "提示", "是否退出", "退出", "返回",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The exit button schedules process exit about 100 ms later; the
								// other button instead sends code 0 with Lua_Cmd_GameExit through
								// JsonRpcCall.
								showCmgcExit(true);
								dialog.dismiss();
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								JsonObject jsonInfo = new JsonObject();
								jsonInfo.add("code", 0);
								CommonBaseSdk.JsonRpcCall(CommonBaseSdk.Lua_Cmd_GameExit, jsonInfo);
								dialog.dismiss();
							}
						});

			}
		});

	}

	/**
	 * 通用的弹窗处理
	 */
	protected static void showDialog(Activity sActivity, String title,String body, String btn1, String btn2,
			DialogInterface.OnClickListener cbtn1, DialogInterface.OnClickListener cbtn2) {
		AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);
		builder.setMessage(body);
		builder.setTitle(title);
		// btn1 and cbtn1 become the positive button, btn2 and cbtn2 the negative one.
		builder.setPositiveButton(btn1, cbtn1);
		builder.setNegativeButton(btn2, cbtn2);
		builder.create().show();
	}

	private static void delayExit() {
		// Cancelling any pending trigger of the same name first means repeated calls keep only one
		// scheduled exit.
		ScheduledManager.getInstance().cancel("delayExit1");
		SimpleTrigger task1 = new SimpleTrigger("delayExit1", new Date(
				System.currentTimeMillis() + 100), new Job() {
			public void execute(Trigger trigger) {
				System.exit(0);
				ScheduledManager.getInstance().cancel(trigger.getName());
			}
		});
		ScheduledManager.getInstance().schedule(task1);
	}

	public static void delayGetCop(int time, final int count) {
		// Triggers are named per count, so calls with different counts can be pending together.
		// For example, time 500 and count 2 schedule "delayGetCop2", which after about 500 ms
		// calls LogoActivity.setdelayGetCop(3) and then cancels itself.
		ScheduledManager.getInstance().cancel("delayGetCop" + count);
		SimpleTrigger task1 = new SimpleTrigger("delayGetCop" + count, new Date(
				System.currentTimeMillis() + time), new Job() {
			public void execute(Trigger trigger) {
				LogoActivity.setdelayGetCop(count + 1);
				ScheduledManager.getInstance().cancel(trigger.getName());
			}
		});
		ScheduledManager.getInstance().schedule(task1);
	}

	public static void payStrategy(JsonValue jsonObj) {
		// The reflective V2_openPay call is used only when a card type other than CardType_NO is
		// set, isCloseNet3 and isThirdPaySwitch are both "0", and sBaseSDK exists; otherwise
		// showThirdPay, which here returns "" without acting, takes the request.
		if (CommonTool.CardType_NO != CommonTool.cardType
				&& "0".equals(CommonBaseSdk.isCloseNet3) && CommonBaseSdk.sBaseSDK != null
				&&"0".equals(CommonBaseSdk.isThirdPaySwitch)) {
			CommonBaseSdk.executeMethod(CommonBaseSdk.sBaseSDK.getClass(), null, "V2_openPay",
					new Class[] { JsonValue.class }, new Object[] { jsonObj });
		} else {
			showThirdPay(jsonObj);
		}
	}

}
