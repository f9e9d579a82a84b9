package com.vellalia.callback;

import java.util.HashMap;

/**
 *
 * 使用分享码
 *
 */
public interface UseSharedCodeCallback {
    /**
     * 使用分享码结果
     * @param result 当分享码使用成功时，可使用的奖励列表（仅领奖成功时判定为0）
     *               以{gamereward:[{userconf: "", treasureNo: 1, gameId: 1, gameConf: "{}",…}]} 格式返回
     *               userconf: ""
     *               treasureNo: 1
     *               gameId: 1
     *               gameConf: "{}"
     *               id: 1508472780610
     *               remark: "测试数据"
     *               type: 0
     *               userId: ""
     *               isreward: ""
     *  具体错误返回格式如下：
     *      {code:1,msg:"错误信息"}
     *  错误种类为：
     *              "请尝试重新调用一次",
     *             "回调回来的main或sub内容为空,或无法检查重复性",
     *             "isreward为空，无法检测是否领取过",
     *             "leaOrderId等基本信息存在空的情况",
     *             "当前receiveType无对应的逻辑"
     *             "sign,code,time,key为空",
     *             "分享码已经被使用",
     *             "分享码为空",
     *             "表数据结构错误",
     *             "gameConf数据结构错误",
     *             "未激活账号",
     *             "usersharegift无此分享码则该奖励无法领取",
     *             "gamereward无此treasureNo,则该奖励无法领取",
     *             "usersharegift的gift为空",
     *             "对比gift和sharegift的id不同",
     *             "usersharegift过期距离现在少于分享有效时间.如:20min有效,现在少于20min",
     *             "分享码已过期",
     *             "用户已经使用该分享码,无法再次使用",
     *             "存在至少一个reward为空的情况",
     *             "回调回来的bag为空,无法给予奖励"
     *             "回调返回的msg为空无法检测非法进入",
     *             "回调函数回来的内容为空",
     */
    void onResult(HashMap<String, Object> result);
}
