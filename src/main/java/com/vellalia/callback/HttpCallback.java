package com.vellalia.callback;

/**
 * @Description 请求返回回调，格式如下
 */
public interface HttpCallback {
    /**
     * 请求返回
     *
     * @param data 返回数据
     */
    void onResult(String data);
}
