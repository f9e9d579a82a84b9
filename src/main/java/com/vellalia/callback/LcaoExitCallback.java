package com.vellalia.callback;

/**
 * 退出游戏接口
 */
public interface LcaoExitCallback {
    /**
     * 退出游戏接口
     */
    void Exit();
}
