/*
 * Runs timeouts for script-initiated payment and ad requests. startCmds parses a slash-separated
 * command and arms a named one-shot trigger in ScheduledManager. endCmds cancels that trigger when
 * the matching result arrives. If the result never comes, the trigger's job sends a failure result
 * back through CommonBaseSdk.JsonRpcCall and removes itself. Ad timers are keyed by ad type, and
 * payments share the single key "openPay", so only one payment timeout can be pending at a time.
 */
package com.mirolia.utils;

import android.content.Context;
import android.util.Log;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.mirolia.ul.CommonBaseSdk;
import com.mirolia.utils.timer.schedule.Job;
import com.mirolia.utils.timer.schedule.ScheduledManager;
import com.mirolia.utils.timer.trigger.SimpleTrigger;
import com.mirolia.utils.timer.trigger.Trigger;

import java.util.Date;

public class TimeOutList {

    private static String Tag = "ulUtils";


    /**
     * lua开启计时
     *
     * @param cmd  lua行为
     */
    public static void startCmds(String cmd, JsonValue data) {
        Log.e("ulUtils", "startCmds: " + cmd+"  data: "+data.toString());
        // The third path segment selects the action, for example "x/y/openPay" gives "openPay". A
        // command with fewer than three segments throws ArrayIndexOutOfBoundsException.
        String cmdStr = cmd.split("/")[2];
        if (cmdStr.equals("openPay")) {
            // data must be a JSON object, since asObject is applied to it.
            createPayTask(CommonBaseSdk.sActivity,data.asObject());
        } else if(cmdStr.equals("openAdv")) {
            createAdvTask(CommonBaseSdk.sActivity,data.asObject());
        }else{
            Log.e(Tag, "unknow timeout taskType: " + cmdStr);
        }
    }


    /**
     * lua结束计时
     *
     * @param cmd  lua行为
     */
    public static void endCmds(String cmd,JsonValue data) {
        Log.e("ulUtils", "endCmdscmd: " + cmd+"  data: "+data.toString());
        String cmdStr = cmd.split("/")[2];
        // "payResult" always cancels the one pending payment timer, regardless of data.
        if (cmdStr.equals("payResult")) {
            stopPayTask();
        } else if(cmdStr.equals("advShowResult")){
            stopAdvTask(data.asObject());
        }else{
            Log.e(Tag, "unknow timeout taskType: " + cmdStr);
        }
    }

    //创建一个广告统计任务
    public static
    void createAdvTask(Context ctx, final JsonObject advData){
        // Missing fields fall back to "vedio" and "userData". Because the trigger is named after
        // the type, ads of different types time out independently.
        final String advType = CommonBaseSdk.GetJsonVal(advData, "type", "vedio");
        final String userData = CommonBaseSdk.GetJsonVal(advData, "userData", "userData");

        //若已有此任务则先取消
        ScheduledManager.getInstance().cancel(advType);

        //60s计时
        SimpleTrigger task  = new SimpleTrigger(advType,
                new Date(System.currentTimeMillis() + 1000 *60), new Job() {
            @Override
            public void execute(Trigger trigger) {
                JsonObject jsonParms = new JsonObject();
                jsonParms.add("code", 0);
                jsonParms.add("message","广告播放超时");
                jsonParms.add("userData", userData);
                jsonParms.add("type", advType);
                // Reports the timeout as an ad result with code 0, echoing userData and type so
                // the script can match it to its request.
                CommonBaseSdk.JsonRpcCall(CommonBaseSdk.Lua_Cmd_AdvShowResult, jsonParms);

                //移除任务列表
                ScheduledManager.getInstance().cancel(trigger.getName());
            }
        });
        ScheduledManager.getInstance().schedule(task);
    }

    //取消广告统计
    public static void stopAdvTask(JsonObject advData){
        // Must yield the same type string used at creation, or the wrong timer, or none, is
        // cancelled.
        String advType = CommonBaseSdk.GetJsonVal(advData, "type", "null");
        ScheduledManager.getInstance().cancel(advType);

    }

    //创建一个支付统计任务
    public static
    void createPayTask(Context ctx, final JsonObject payData){
        //若已有此任务则先取消
        ScheduledManager.getInstance().cancel("openPay");
        //70s计时
        SimpleTrigger task  = new SimpleTrigger("openPay",
                new Date(System.currentTimeMillis() + 1000 *70), new Job() {
            @Override
            public void execute(Trigger trigger) {
                JsonObject jsonParms = new JsonObject();
                jsonParms.add("code", 2);
                jsonParms.add("msg",  "支付超时");
                jsonParms.add("payData", payData);
                CommonBaseSdk.JsonRpcCall(CommonBaseSdk.Lua_Cmd_PayResult, jsonParms);

                //移除任务列表
                ScheduledManager.getInstance().cancel(trigger.getName());
            }
        });
        ScheduledManager.getInstance().schedule(task);
    }

    //取消支付统计
    public static void stopPayTask(){
        ScheduledManager.getInstance().cancel("openPay");
    }



}
