package com.vellalia.callback;

import org.json.JSONObject;

/**
 * 游戏配置回调
 *
 */
public interface GameConfCallback {
    /**
     * 游戏配置
     *
     * @param conf 游戏配置
     */
    void onResult(JSONObject conf);
}
