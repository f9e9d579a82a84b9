package com.vellalia.callback;

import java.util.HashMap;

/**
 * 领取分享奖励回调，成功或失败，信息如下
 *
 */

public interface GainSharedRewardCallback {
    /**
     *
     * @param result 领取分享奖励结果
     *               {code:0} 成功
     *               {code:1,msg:"错误原因"} 失败
     */
    void onResult(HashMap<String, Object> result);
}
