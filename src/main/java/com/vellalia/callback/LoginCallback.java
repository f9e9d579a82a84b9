package com.vellalia.callback;

import java.util.HashMap;

/**
 * 登录回调
 *
 */
public interface LoginCallback {
    /**
     * 登录结果回调
     *
     * @param result 回调结果；格式如下：
     *               {code:0,msg:"登录成功"} 成功后可获取用户信息
     *               该状态下，msg中为用户信息，如下
     *               {code:0,msg:"登录成功",content:参数内容}
     *            参数内容如下
     *                  cid=cid //当前apk渠道
     *                  userId=用户id
     *                  userName=用户名
     *                  imgUrl=用户头像
     *                  sign=sign
     *               {code:1,msg:"错误信息"} 失败，错误信息：请尝试重新调用
     */
    void onResult(HashMap<String, Object> result);
}
