/*
 * Declares the hooks a third-party payment integration must provide: setup, exit, opening a
 * payment from JSON parameters, and forwarding of the host activity's result and lifecycle
 * callbacks.
 */
package com.mirolia.ul;

import android.content.Intent;

import com.eclipsesource.json.JsonValue;

public interface ThirdInterface {

    //初始化接口
    void thirdInit();

    //游戏退出
    void gameExit();

    /**
     * 支付接口
     * @param kv 支付参数
     */
    void V2_openPay(JsonValue kv);

    /**
     * 第三方支付回调
     */
    void payOnActivityResult(int requestCode, int resultCode, Intent data);
    /**
     * The payOn methods mirror Activity lifecycle callbacks, and the host is expected to call each
     * one from the matching callback.
     */
    void payOnPause();
    void payOnDestroy();
    void payOnStop();
    void payOnRestart();
    void payOnNewIntent(Intent intent);
    void payOnResume();
}
