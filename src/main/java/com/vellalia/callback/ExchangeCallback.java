package com.vellalia.callback;

import java.util.HashMap;

/**
 * @Description 兑换码兑换回调，格式如下
 */
public interface ExchangeCallback {
    /**
     * 兑换结果
     *
     * @param result {code:0} 成功 {code:1,msg:"错误信息"} 错误信息
     *               <p>
     *               1、 兑换码为空
     *               2、 兑换码已使用
     *               3、 该账号已领取该奖励
     *               4、 兑换码已过期
     *               5、 请求错误
     *               6、 该兑换码已领完(已被兑换)
     *               7、 此兑换码不存在
     *               8、 该游戏兑换码不存在
     *               9、 兑换码不匹配
     *               10、 该兑换码已过有效期
     *               11、 因CP方余额不足，暂时无法兑换请等待官方开启
     *               12、 该兑换码录入错误，请尝试重新输入
     *               13、 该帐号已经领取过新手奖励
     *               14、 账户信息为空
     *               15、 参数错误
     *               16、 部分字符无法识别
     */
    void onResult(HashMap<String, Object> result);
}
