package com.mirolia.adv;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.mirolia.ul.CommonBaseSdk;
import com.mirolia.ul.CommonTool;
import com.mirolia.ul.CommonUlWebView;

public class CommonUrlAdv extends CommonBaseAdv implements AdvInterface {

public void advInit() {
	}

	@Override
	public void showSplashAdv(JsonValue t) {

	}

	@Override
	public void showVideoAdv(JsonValue t) {

	}

	@Override
	public void showBannerAdv(JsonValue t) {

	}

	@Override
	public void showInterstitialAdv(JsonValue t) {

	}

	@Override
	public void showGiftAdv(JsonValue t) {

	}

	@Override
	public void showNativeAdv(JsonValue t) {

	}

	@Override
	public void showIconAdv(JsonValue t) {

	}


	public void showUrlAdv(JsonValue t) {
		JsonObject jsondata = new JsonObject();
		String url = CommonBaseSdk.GetJsonVal(JsonObject.readFrom(CommonTool.configInfo), "url_ad_h5", "");
		jsondata.set("url", url);
		CommonUlWebView.ulWebView(jsondata);
		showAdvSuccess(t);
	}

	@Override
	public void advOnStart() {

	}

	@Override
	public void advOnDestroy() {


	}

	@Override
	public void advOnRestart() {

	}

	@Override
	public void advOnStop() {

	}

	@Override
	public void advOnResume() {

	}

	@Override
	public void advOnPause() {

	}

	@Override
	public void advOnBackPressed() {

	}
}
