package com.mirolia.ul;

import android.content.Intent;
import android.os.Bundle;

import com.vellalia.sdk.Phone;
import com.unity3d.player.UnityPlayerActivity;

/**
 * 游戏的 Activity：启动 SDK，并把生命周期转给渠道
 */
public class LogoActivity extends UnityPlayerActivity {
	private static final String TAG = "LogoActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonBaseSdk.sActivity = this;
		CommonTool.cardType = CommonChannel.isOnCard() ? CommonTool.CardType_NO : Phone.getProvidersType(this);
		CommonChannel.init();
		try {
			CommonBaseSdk.sBaseSDK = (CommonBaseSdk) Class.forName(CommonBaseSdk.sdkJavaName).newInstance();
		} catch (Exception e) {
			CommonLog.e(TAG, "sdkJavaName is error " + CommonBaseSdk.sdkJavaName);
		}
		CommonBaseThirdSdk.getChannelClass();
		CommonBaseThirdSdk.initThird();
		CommonChannel.delayGetCop(0, 0);
	}

	// 拉取 cop 配置，取不到时 3 秒后重试
	public static void setdelayGetCop(int count) {
		String copUrl = CommonBaseSdk.GetJsonVal(CommonBaseSdk.sConfigJsonObject, "cop_url", "");
		String cop = CommonBaseSdk.sendGet(copUrl);
		CommonLog.d(TAG, "cop(" + count + "): " + cop);
		if (!cop.isEmpty()) {
			CommonTool.configInfo = cop;
		} else if (count < 3) {
			CommonChannel.delayGetCop(3000, count);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		CommonChannel.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		CommonChannel.onRestart();
		CommonBaseThirdSdk.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CommonChannel.onResume();
		CommonBaseThirdSdk.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		CommonChannel.onPause();
		CommonBaseThirdSdk.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		CommonChannel.onStop();
		CommonBaseThirdSdk.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CommonChannel.onDestroy();
		CommonBaseThirdSdk.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		CommonBaseThirdSdk.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CommonChannel.onActivityResult(requestCode, resultCode, data);
		CommonBaseThirdSdk.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		CommonChannel.onBackPressed();
	}
}
