package com.vellalia.callback;

import java.util.HashMap;

/**
 *
 * 分享信息接口
 *
 */
public interface SharedInfoCallback {
    /**
     *
     * @param result 返回该账号的分享码和奖励内容
     *               {code:0,msg:"...."} 成功，msg为账号分享码
     *               {code:1,msg:"..."} 错误信息
     *               具体错误种类为
     *                         "key,sign,time不可为空",
     *                         "userId不可为空",
     *                         "token不可为空",
     *                         "请先登录",
     *                         "lea不可为空",
     *                         "该lea未激活",
     *                         "请求失败,数据错误",
     *                         "该游戏存在错误!",
     *                         "暂无分享码",
     *                         "暂无奖励",
     *                         "该分享码不存在，请校对后重新输入",
     *                         "分享码已失效",
     *                         "暂无此奖励",
     *                         "奖励不匹配",
     *                         "还未够领取时间",
     *                         "该分享码为自己分享的,无法领取奖励",
     *                         "已经使用过此分享码,无法再次领取奖励",
     *                         "人数达到上限,无法再领取此奖励"
     */
    void onResult(HashMap<String, Object> result);
}
