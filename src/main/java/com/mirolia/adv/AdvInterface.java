/*
 * Declares what an ad provider must implement: an initialisation call, one show method per ad
 * format, a close call, and hooks for the host's lifecycle events. Each show method takes its
 * parameters as a JSON value, whose fields this interface leaves open.
 */
package com.mirolia.adv;

import com.eclipsesource.json.JsonValue;

public interface AdvInterface {
    // 广告初始化方式固定：advInit();
    public void advInit();

    //播放视频广告
    public void showVideoAdv(JsonValue jsonData);

    //播放banner广告
    public void showBannerAdv(JsonValue jsonData);

    //播放插屏广告
    public void showInterstitialAdv(JsonValue jsonData);

    //播放原生广告
    public void showNativeAdv(JsonValue jsonData);

    //显示礼品广告
    public void showGiftAdv(JsonValue jsonData);

    //显示Icon广告
    public void showIconAdv(JsonValue jsonData);
    //显示开屏广告
    public void showSplashAdv(JsonValue jsonData);


    /**
     * Closing takes a JSON value too, just as the show methods do.
     */
    public void closeAdv(JsonValue jsonData);

    // 广告接受的生命周期事件
    public void advOnStart();
    public void advOnDestroy();
    public void advOnRestart();
    public void advOnStop();
    public void advOnResume();
    public void advOnPause();
    public void advOnBackPressed();


}
