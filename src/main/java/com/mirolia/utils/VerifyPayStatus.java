/*
 * Enforces a per-device daily spending cap and a cooldown between pay requests, keeping a running
 * total for each calendar day in a local database row keyed by a device-derived id. VerifyStatus
 * intercepts open-pay commands, looks up the item's price and asks isCanPay. isCanPay applies the
 * cooldown, reloads the configuration and date through initDB, and checks the total with
 * isNotPayOverflow. RefreshStatus adds the price to today's total only after a pay-result message
 * with code 1, so a failed request never counts. All state is static and shared, and initDB must
 * create the database helper before any other method queries it.
 */
package com.mirolia.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.mirolia.ul.CommonBaseSdk;
import com.mirolia.ul.CommonTool;
import com.mirolia.ul.getPayInfo;
import com.mirolia.utils.timer.schedule.Job;
import com.mirolia.utils.timer.schedule.ScheduledManager;
import com.mirolia.utils.timer.trigger.SimpleTrigger;
import com.mirolia.utils.timer.trigger.Trigger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *  支付功能特殊处理模块
 *  包含：支付结果校验， 支付各种状态判断
 */
public class VerifyPayStatus extends CommonBaseSdk {
    private static final String TAG = "VerifyPayStatus";
    //默认值设置为2000万
    private static int overNum = 20000000;
    /**
     * Today's date as yyyy-MM-dd, used as the key of the day's total inside payData. It changes
     * only when initDB runs, which isCanPay does on each accepted request, so a new day starts
     * from a missing key that is read as 0.
     */
    private static String nowDate = "";
    private static UlPayMentDbHelper _thisDBHelper = null;
    /**
     * Row key for this device: "SDK-" followed by the id from CommonTool, set by initDB.
     */
    private static String UUID = "";
    /**
     * Set when a pay request is accepted and cleared by the cooldown trigger. While it is set,
     * further requests are refused unless the cooldown is switched off.
     */
    private static boolean isPaying = false;
    /**
     * When true, the daily cap is skipped entirely and requests are allowed.
     */
    private static  boolean isCloseSumLimited = false;
    private static  boolean isClosePayCoolDown = false;
    /**
     * Time in milliseconds of the last accepted request, used to compute the seconds left shown to
     * the user.
     */
    static long lastClickTimeStamp = 0;
    /**
     * Cooldown length in milliseconds. Values below 2000 are replaced by 10000 when a request is
     * accepted.
     */
    static int payCooldownTime = 10000;
    /**
     * Rereads the device id and today's date and creates the database helper on the first call. If
     * no row exists, it seeds one with today's total at 0, then loads the limits and flags.
     */
    public static void initDB(Context ctx) {
        UUID = "SDK-"+CommonTool.getUUID(ctx);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try{
            nowDate = sdf.format(new Date());
        }catch ( Exception e)
        {
            e.printStackTrace();
        }
        if (_thisDBHelper == null) {
            _thisDBHelper = new UlPayMentDbHelper(ctx);
        }
        // A null cursor is treated as meaning there is no row for this id.
        Cursor tempCur = _thisDBHelper.query(UUID);
        if(tempCur == null){
            Log.d(TAG,"user not found. start init!");
            JsonObject userJson = new JsonObject();
            JsonObject userPayJson= new JsonObject();
            userPayJson.set(nowDate, 0);
            userJson.set("payData",userPayJson);
            _thisDBHelper.insert(UUID,userJson);
        }
        getCopOverNum();
    }
    /**
     * Stored flags are loaded first so that keys missing from the configuration keep their stored
     * values, and the configuration then overrides them. payCooldownTime instead falls back to
     * 10000. The day cap is read from sConfigJsonObject and then from the parsed configuration,
     * with the later one winning. The resulting flags are written back into the row so that
     * isNotPayOverflow can read them.
     */
    private static void getCopOverNum(){
        JsonObject copConf = null;
        try{
            //先读取配置信息
            copConf = JsonObject.readFrom(CommonTool.configInfo);
            getDefaultIsCloseSumlimit();
            isCloseSumLimited = GetJsonValBoolean(copConf, "isCloseSumLimited", isCloseSumLimited);
            Log.d(TAG, "copConf is : "+copConf.toString());
            payCooldownTime = GetJsonValInt(copConf, "payCooldownTime", 10000);
            isClosePayCoolDown = GetJsonValBoolean(copConf, "isClosePayCoolDown", isClosePayCoolDown);
            Log.d(TAG, "isCLoseSumLimited is :" + isCloseSumLimited);
            Log.d(TAG, "isClosePayCoolDown is :" + isClosePayCoolDown);
        }catch ( Exception e){
            Log.d(TAG, "getCopOverNum get err"  + e.toString());
        }
        overNum = GetJsonValInt(sConfigJsonObject, "DaySumLimited", overNum);
        overNum = GetJsonValInt(copConf, "DaySumLimited", overNum);
        Log.d(TAG, "DaySumLimited is :" + overNum);
        Cursor tempCur = _thisDBHelper.query(UUID);
        if(tempCur != null){
            JsonObject userJson = null;
            try {
                // Column index 2 of the row holds the user's JSON document.
                userJson = JsonObject.readFrom(tempCur.getString(2));
            } catch (Exception e) {
                Log.d(TAG, "isPayOverflow catch err!"  + e.toString());
            }
            JsonObject payData = GetJsonValObject(userJson,"payData",null);
            payData.set("isCloseSumLimited", isCloseSumLimited);
            payData.set("isClosePayCoolDown", isClosePayCoolDown);
            userJson.set("payData", payData);
            _thisDBHelper.update(UUID, userJson,new String[]{"Uid"}, new String[]{UUID});
        }else{
            JsonObject userJson = new JsonObject();
            JsonObject userPayJson= new JsonObject();
            userPayJson.set("isCloseSumLimited", isCloseSumLimited);
            userPayJson.set("isClosePayCoolDown", isClosePayCoolDown);
            userPayJson.set(nowDate, 0);
            userJson.set("payData",userPayJson);
            _thisDBHelper.insert(UUID,userJson);
        }
    }
    /**
     * Loads the two switches stored in payData. With no row, both become false.
     */
    public static void getDefaultIsCloseSumlimit(){
        Cursor tempCur = _thisDBHelper.query(UUID);
        if(tempCur != null){
            JsonObject userJson = null;
            try {
                userJson = JsonObject.readFrom(tempCur.getString(2));
            } catch (Exception e) {
                Log.d(TAG, "isPayOverflow catch err!"  + e.toString());
            }
            JsonObject  payData = GetJsonValObject(userJson,"payData",null);
            isCloseSumLimited = GetJsonValBoolean(payData,"isCloseSumLimited",false);
            isClosePayCoolDown = GetJsonValBoolean(payData,"isClosePayCoolDown",false);
        }else{
            isCloseSumLimited = false;
            isClosePayCoolDown = false;
        }
    }
    /**
     * Returns true when the request may go ahead. Example with the default cap of 20000000: a
     * total of 19999000 plus a price of 2000 gives 20001000, which exceeds the cap, so it returns
     * false. A total that lands exactly on the cap is still allowed. A stored isCloseSumLimited of
     * true returns true at once, and a missing row is created with today at 0 and also returns
     * true.
     */
    public static boolean isNotPayOverflow(int goodsPrice){
        Cursor tempCur = _thisDBHelper.query(UUID);
     if(tempCur!=null){
         JsonObject userJson = null;
         try {
             userJson = JsonObject.readFrom(tempCur.getString(2));
         } catch (Exception e) {
             Log.d(TAG, "isPayOverflow catch err!"  + e.toString());
         }
         JsonObject  payData = GetJsonValObject(userJson,"payData",null);
         int payNum = GetJsonValInt(payData,nowDate,0);
         isCloseSumLimited = GetJsonValBoolean(payData,"isCloseSumLimited",false);
         if(isCloseSumLimited){
             return isCloseSumLimited;
         }
         if ((payNum + goodsPrice) > overNum) {
             return false;
         }
     }else{
         Log.d(TAG,"isPayOverflow User has not been init!");
             Log.d(TAG,"isPayOverflow set payNum:0");
             JsonObject userJson = new JsonObject();
             JsonObject userPayJson= new JsonObject();
             userPayJson.set(nowDate, 0);
             userPayJson.set("isCloseSumLimited",isCloseSumLimited);
             userJson.set("payData",userPayJson);
             _thisDBHelper.insert(UUID,userJson);
     }
     return true;
    }

    /**
     * Overwrites today's total with the given amount. If no row exists, it only creates one with
     * today at 0.
     */
    public static void resetDayNum(int pauNum){
        Cursor tempCur = _thisDBHelper.query(UUID);
        if(tempCur != null){
            JsonObject userJson = null;
            try {
                userJson = JsonObject.readFrom(tempCur.getString(2));
            } catch (Exception e) {
                Log.d(TAG, "resetDayNum catch err!"  + e.toString());
            }
            JsonObject  payData = GetJsonValObject(userJson,"payData",null);
            payData.set(nowDate,pauNum);
            userJson.set("payData",payData);
            _thisDBHelper.update(UUID, userJson,new String[]{"Uid"}, new String[]{UUID});
        }else{
            JsonObject userJson = new JsonObject();
            JsonObject userPayJson= new JsonObject();
            userPayJson.set(nowDate, 0);
            userJson.set("payData",userPayJson);
            _thisDBHelper.insert(UUID,userJson);
        }
    }
    /**
     * Adds the price to today's total: with 600 already spent, a price of 3000 stores 3600. A date
     * not yet present starts at 0.
     */
    public static void updatePayNum(int goodsPrice){
        Cursor tempCur = _thisDBHelper.query(UUID);
        if(tempCur != null){
            JsonObject userJson = null;
            try {
                userJson = JsonObject.readFrom(tempCur.getString(2));
            } catch (Exception e) {
                Log.d(TAG, "isPayOverflow catch err!"  + e.toString());
            }
            JsonObject  payData = GetJsonValObject(userJson,"payData",null);
            int payNumStart = GetJsonValInt(payData, nowDate, 0);
            int pauNumEnd= payNumStart +goodsPrice;
            payData.set(nowDate,pauNumEnd );
            userJson.set("payData",payData);
            _thisDBHelper.update(UUID, userJson,new String[]{"Uid"}, new String[]{UUID});
            Log.d(TAG,"updatePayNum payNumStart: "+ payNumStart+ " to pauNumEnd: "+pauNumEnd);
        }else{
            JsonObject userJson = new JsonObject();
            JsonObject userPayJson= new JsonObject();
            userPayJson.set(nowDate, 0);
            userJson.set("payData",userPayJson);
            _thisDBHelper.insert(UUID,userJson);
        }
    }

    /**
     * Returns true only when the caller should go ahead with the normal payment. In the cooldown
     * case, a refusal schedules a notice and returns false. An over-limit request posts a notice,
     * may hand the payment to the third-party path, and returns false. Any exception lets the
     * payment through.
     */
    public static boolean isCanPay(final int goodsPrice){
        try{
              if(isPaying&& !isClosePayCoolDown) {
                // The pending notice trigger is cancelled by name before a new one is scheduled,
                // so repeated taps during the cooldown lead to a notice 500 ms after the latest
                // tap.
                ScheduledManager.getInstance().cancel("isPaying");
                SimpleTrigger task = new SimpleTrigger("isPaying", new Date(System.currentTimeMillis() + 500), new Job() {
                    @Override
                    public void execute(Trigger trigger) {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                long nowTimeStamp = System.currentTimeMillis();
                                // Integer division gives whole seconds left. With a 10000 ms
                                // cooldown and 7300 ms since the last accepted tap, (10000 - 7300)
                                // / 1000 = 2.
                                long theLeftTime = (payCooldownTime - (nowTimeStamp - lastClickTimeStamp))/1000;
                                // Once the cooldown has passed, the difference is zero or
                                // negative, so at least 1 second is shown.
                                if(theLeftTime <= 0){
                                    theLeftTime = 1;
                                }
                                 Toast toast =Toast.makeText(sActivity,"支付请求过于频繁,请 "+theLeftTime +" 秒后再试!",Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.BOTTOM, 0, 0);
                                 toast.show();
                            }
                        });
                        //取消本次定时器
                        ScheduledManager.getInstance().cancel(trigger.getName());
                    }
                });
                ScheduledManager.getInstance().schedule(task);
                return false; // 冷却时间内重复调用支付接口
            } else
              {
                  isPaying = true;
                  lastClickTimeStamp = System.currentTimeMillis();
                  // For example, a configured 1500 becomes 10000, while 3000 stays as it is.
                  payCooldownTime = (payCooldownTime >= 2000) ? payCooldownTime : 10000;
                  // Clears isPaying once the cooldown has elapsed, which ends the refusal window
                  // opened above.
                  SimpleTrigger task = new SimpleTrigger("clickPayButton", new Date(System.currentTimeMillis() + payCooldownTime), new Job() {
                      @Override
                      public void execute(Trigger trigger) {
                          isPaying = false;
                          //取消本次定时器
                          ScheduledManager.getInstance().cancel(trigger.getName());
                      }
                  });
                  ScheduledManager.getInstance().schedule(task);
                  // Rerunning initDB picks up the current date and configuration before the limit
                  // check, so the cap applies to today's key.
                  initDB(sActivity);
                  if(isCloseSumLimited){
                      Log.d(TAG, "cop has close the sumLiminted!");
                      return isCloseSumLimited;
                  }
                  if(isNotPayOverflow(goodsPrice)){
                      // If isCloseNet3 is "1", it is reset to "0" and the method falls through to
                      // return false, so the normal payment does not proceed on this call.
                      if("1".equals(isCloseNet3)){
                          isCloseNet3 = "0";
                          //不走第三方支付处理,走 op自己的支付逻辑
                      }else {
                          return true;
                          //走第三方支付处理
                      }
                  } else {
                      // Over the cap, the main thread sets the flag to "1" and, if a third-party
                      // SDK is present, calls openThirdPay with payData before showing the notice.
                      Handler mainHandler = new Handler(Looper.getMainLooper());
                      mainHandler.post(new Runnable() {
                          @Override
                          public void run() {
                              if("0".equals(isCloseNet3)){
                                  isCloseNet3 = "1";
                              }
                              if(sThirdSDK != null)
                              {
                                  openThirdPay(payData);
                              }
                              Toast toast =Toast.makeText(sActivity,"您的支付金额已超过日限额,请明日再次购买!",Toast.LENGTH_SHORT);
                              toast.setGravity(Gravity.BOTTOM, 0, 0);
                              toast.show();
                          }
                      });
                  }

              }
        }catch ( Exception e)
        {
          // Any failure in the checks lets the payment go ahead rather than block it.
          return true;
        }
      return false;
    }

    /**
     * Only the open-pay command is checked, and every other command returns true. The price is
     * looked up from the payId in payInfo, which defaults to id 1. A refusal sends a failure
     * result back before returning false. If the lookup or number parsing throws, the error is
     * logged and true is returned.
     */
    public static boolean VerifyStatus(String cmd,JsonValue jsonValue) {
        //判断过限额的情况 返回支付错误
        if(cmd.equals(Java_Cmd_OpenPay)){
            try {
                JsonObject payInfo = GetJsonValObject(jsonValue.asObject(),"payInfo",null);
                int payId_int = GetJsonValInt(payInfo,"payId",1);
                String payId = String.valueOf(payId_int);
                String price = getPayInfo.getPrice(payId);
                if(!isCanPay(Integer.valueOf(price))){
                    callPayFail(jsonValue);
                    return false;
                }else{
                    Log.d(TAG,"you can buy this goods! price: "+price);
                }
            } catch (Exception e) {
                Log.d(TAG, "VerfyStatus catch err!"  + e.toString());
            }
        }
        return true;
    }

    public static void RefreshStatus(String cmd, JsonValue jsonValue){
        // Only a pay result with code 1 counts as a successful purchase, and its price is added to
        // today's total.
        if(cmd.equals(Lua_Cmd_PayResult)){
            try {
                JsonObject jsonObj = jsonValue.asObject();
                int code =GetJsonValInt(jsonObj,"code",0);
                if(code == 1){
                    JsonObject payData = GetJsonValObject(jsonObj,"payData", null);
                    JsonObject payInfo = GetJsonValObject(payData,"payInfo",  null);
                    int payId_int = GetJsonValInt(payInfo,"payId",1);
                    String payId = String.valueOf(payId_int);
                    String price = getPayInfo.getPrice(payId);
                    updatePayNum(Integer.valueOf(price));
                    Log.d(TAG,"RefreshStatus. goods price is: "+price);
                }
            } catch (Exception e) {
                Log.d(TAG, "updatePayNum catch err!"  + e.toString());
            }
        }
    }

    /**
     * 判断为重复点击或者超出金额后在此处理{ "code": 0, "msg": "重复点击支付按钮","payData":{}}
     */
    private static void callPayFail(JsonValue jsonValue) {
        // The failure reply reuses the result command, with code 0 and the original request echoed
        // as payData.
        JsonObject jsonParms = new JsonObject();
        jsonParms.add("code", 0);
        jsonParms.add("msg", "重复点击支付按钮");
        jsonParms.add("payData", jsonValue);
        JsonRpcCall(Lua_Cmd_PayResult, jsonParms);
    }
}
