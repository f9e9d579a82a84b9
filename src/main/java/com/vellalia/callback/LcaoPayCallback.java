package com.vellalia.callback;

/**
 * 游戏充值回调
 *
 */
public interface LcaoPayCallback {
    /***
     * 支付成功的结果接口
     * @param orderId 订单id
     * @param msg 支付返回信息
     */
    void paySuccess(String orderId,String msg);

    /***
     * 支付失败的结果接口
     * @param msg 表示支付失败的原因
     */
    void payFaild(String msg);

    /***
     * 支付取消的接口
     */
    void payCancel();
}
