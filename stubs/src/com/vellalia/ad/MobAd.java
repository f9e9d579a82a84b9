/*
 * Stand-in for the ad SDK (the ad service is not rebuilt here): a video with an ad id plays to its end,
 * one without an id fails; interstitials and the SDK setting are logged.
 */
package com.vellalia.ad;

import android.util.Log;

public class MobAd {
	private static MobAd instance;

	public static MobAd getInstance() {
		if (instance == null) {
			instance = new MobAd();
		}
		return instance;
	}

	public void setMobAdSdk(Object sdk, Object config) {
		Log.d("MobAd", "setMobAdSdk");
	}

	public void showVideoAd(String adId, MixedAdCallback callback) {
		Log.d("MobAd", "showVideoAd " + adId);
		if (adId == null || adId.isEmpty()) {
			callback.playFaild("no ad id");
		} else {
			callback.playFinished();
		}
	}

	public void showInterstitialAd(String adId) {
		Log.d("MobAd", "showInterstitialAd " + adId);
	}
}
