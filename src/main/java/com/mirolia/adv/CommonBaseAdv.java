/*
 * Routes ad requests to ad channel classes in the com.mirolia.adv package, trying configured
 * channels in order until one shows an ad or the list runs out. advMgrInit reads the channel lists
 * and broadcasts advInit to every channel, which marks each one as usable. insertAdvChannel then
 * keeps one instance per ad type to hold the reward id and user data, and calls showAdv, which
 * invokes the chosen channel's show method by reflection. showAdvSuccess, showAdvFail and
 * showAdvCancle report code 1, 0 or 2 through JsonRpcCall. The position, channel list and init
 * flags are static, so all instances and types share them, and each type's position is saved in
 * advIndexList.
 */
package com.mirolia.adv;

import android.util.Log;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.mirolia.ul.CommonBaseSdk;
import com.mirolia.ul.CommonTool;
import com.mirolia.utils.CheckClassInvalid;
import com.mirolia.utils.RefInvoke;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class CommonBaseAdv extends CommonBaseSdk {
    private static final String TAG = "CommonBaseAdv";
    /**
     * Created lazily by shareInstance; the static result callbacks reach advObjList through it.
     */
    private static CommonBaseAdv _this = null;

    /**
     * Position of the next channel to try in advList. All types share it, so it is reloaded per
     * type in getShowCopList and written back by UpdataAdvTypeIndex.
     */
    private static int advIndex = 0;
    /**
     * Type most recently passed to getShowCopList; UpdataAdvTypeIndex saves advIndex under this
     * key.
     */
    private static String newType = "";
    /**
     * Channel name mapped to "1" once any broadcast has reached it; showAdv refuses channels
     * without this mark.
     */
    private static Map advInitList = new HashMap();
    /**
     * Ad type mapped to its saved position in advList, so a retry resumes after the channel that
     * failed.
     */
    private static Map advIndexList = new HashMap();
    private String advShowList = "";
    private boolean isFirst = true;
    /**
     * Ad type mapped to an underscore-joined channel list, filled by getAdvList.
     */
    private JsonObject advListMap;
    private static String [] advList;
    /**
     * Set once in advMgrInit to the video list; lifecycle and close broadcasts go to these
     * channels.
     */
    private static String [] advChannelList;
    /**
     * Ad type mapped to the method name called on the channel class; types not listed here yield a
     * null method name.
     */
    private Map advTypeMap = new HashMap();
    /**
     * Ad type mapped to the instance holding that request's reward id and user data, which the
     * result callbacks echo back.
     */
    private Map advObjList = new HashMap();
    private String advUserData = "";
    private int advRewardId = 0;
    private String advType = "";
    public static JsonObject advIdJson;

    public CommonBaseAdv() {
        advTypeMap.put("video", "showVideoAdv");
        advTypeMap.put("banner", "showBannerAdv");
        advTypeMap.put("interstitial", "showInterstitialAdv");
        advTypeMap.put("native", "showNativeAdv");
        advTypeMap.put("gift", "showGiftAdv");
        advTypeMap.put("icon", "showIconAdv");
        advTypeMap.put("splash", "showSplashAdv");
        advTypeMap.put("urladv", "showUrlAdv");
    }

    /**
     * Overwrites the shared static advList with the given list and keeps the caller's map, so
     * every per-type instance looks up the same advObjList.
     */
    public CommonBaseAdv(String [] _advList,Map _advObjList) {
        advList = _advList;
        advObjList = _advObjList;
        advTypeMap.put("video", "showVideoAdv");
        advTypeMap.put("banner", "showBannerAdv");
        advTypeMap.put("interstitial", "showInterstitialAdv");
        advTypeMap.put("native", "showNativeAdv");
        advTypeMap.put("gift", "showGiftAdv");
        advTypeMap.put("icon", "showIconAdv");
        advTypeMap.put("splash", "showSplashAdv");
        advTypeMap.put("urladv", "showUrlAdv");
    }
    public static CommonBaseAdv shareInstance() {

        if (_this == null) {
            _this = new CommonBaseAdv();
        }
        return _this;
    }

    //获取对应广告的渠道列表
    private void getAdvList() {
        String interAdvList = "";
        String bannerAdvList = "";
        advListMap = new JsonObject();
        String videoAdvList;
        // The base config value stays in use when configInfo lacks advShowList, which GetJsonVal
        // signals here with the string "null".
        videoAdvList = GetJsonVal(sConfigJsonObject, "adv_showlist", "null");//读取原来的广告列表节点
        try{
            JsonObject jsonObect = JsonObject.readFrom(CommonTool.configInfo);
            String tempStr = GetJsonVal(jsonObect, "advShowList", "null");
            if(!"null".equals(tempStr) ){
                videoAdvList = tempStr;
            }
            // The interstitial and banner lists fall back to the video list when their keys are
            // absent.
            interAdvList = GetJsonVal(jsonObect, "interAdvShowList", videoAdvList);
            bannerAdvList = GetJsonVal(jsonObect, "bannerAdvShowList", videoAdvList);
        }catch (Exception e){

            // If configInfo cannot be parsed, every type uses the base config's video list.
            Log.e(TAG, "get cop info catch err!");
            advListMap.set("video",videoAdvList);
            bannerAdvList = videoAdvList;
            interAdvList = videoAdvList;
        }
        // Each call resets all saved positions to 0; types not listed here still start at 0
        // through the containsKey check in getShowCopList.
        advIndexList = new HashMap();
        advIndexList.put("video",0);
        advIndexList.put("banner",0);
        advIndexList.put("interstitial",0);
        advIndexList.put("splash",0);//多加一个开屏广告
        advIndexList.put("urladv",0);
        advListMap.set("video",videoAdvList);
        advListMap.set("banner",bannerAdvList);
        advListMap.set("interstitial",interAdvList);
        Log.d(TAG, "advList is: "+ advListMap.toString());
    }

    //获取对应网盟的广告id列表，供渠道适配
    public void getAdvIdJson(){
        // Stays null when the base config has no advIdList object.
        advIdJson = GetJsonValObject(sConfigJsonObject, "advIdList", null);
    }




    //广告管理器初始化
    public void advMgrInit() {

        // 读配置表
        getAdvList();

        try {
            advShowList = GetJsonVal(advListMap, "video", "null");
            // Channel names are underscore-joined, so "A_B" becomes [A, B].
            advList = advShowList.split("_");
            advChannelList = advList;
            Log.d(TAG, "Adv show List is: "+ advShowList );
            // Broadcasting advInit also marks every listed name in advInitList, which showAdv
            // needs before it will call a channel.
            pusMsgToAdvChannel(advList, "advInit", new Class[]{}, new Object[]{});
            JsonObject jsonCop = JsonObject.readFrom(CommonTool.configInfo);
            // The splash is shown only when configInfo sets isCloseSplash to false; if the key is
            // absent, it defaults to true.
            boolean isCopCloseSplash = GetJsonValBoolean(jsonCop, "isCloseSplash", true);
            if (!isCopCloseSplash) {
                showSplashAdv();
            }
        }catch (Exception e){
            Log.e(TAG, "get cop advinfo  err!");
        }
    }

    private void showSplashAdv(){
        JsonObject json = new JsonObject();
        json.set("type","splash");
        shareInstance().insertAdvChannel(json);
    }

    //统一接口，供lua层调用,adv格式如：{"type","video","rewardsId",1000,"userData","sdfasfdasdfasd"};
    public void insertAdvChannel(JsonValue jsonValue) {
        JsonObject _json = jsonValue.asObject();

        String advType = GetJsonVal(_json, "type", "");
        // A type with no list in advListMap, such as gift or icon, falls back to the video list
        // string.
        String [] tempShowList = GetJsonVal(advListMap, advType, advShowList).split("_");
        CommonBaseAdv tempAdvObj;
        // A type's instance is created once and reused; later requests overwrite its reward id and
        // user data before showing.
        if(advObjList.get(advType) == null){
            tempAdvObj =  new CommonBaseAdv(tempShowList, advObjList);
        }else {
            tempAdvObj = (CommonBaseAdv) advObjList.get(advType);
        }
        advObjList.put(advType, tempAdvObj);

        try {
            tempAdvObj.advType = advType;
            tempAdvObj.advRewardId = GetJsonValInt(_json, "rewardsId", 0);
            tempAdvObj.advUserData = GetJsonVal(_json, "userData", "sdk get advUserData is null!");
            tempAdvObj.showAdv(jsonValue);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    // 通知所有广告渠道关闭广告
    public void closeAdv(JsonValue jsonData) {
        pusMsgToAdvChannel(advChannelList, "closeAdv", new Class[]{JsonValue.class}, new Object[]{jsonData});
    }

    /**
     * Stores the shared index under newType rather than under a type given by the caller.
     */
    private static void UpdataAdvTypeIndex(){
        advIndexList.put(newType,advIndex);
    }


    public void showAdv(JsonValue jsonValue) {

        String advType = GetJsonVal(jsonValue.asObject(),"type","video");
        // Loads this type's saved index and may replace advList with a type-specific or
        // single-channel list.
        getShowCopList(advType);
        // An exhausted list reports through showAdvFail, which resets the index and sends code 0.
        if(advIndex >= advList.length){
            showAdvFail(jsonValue);
        }else{
            String advFuncName = (String) advTypeMap.get(advType);
            //将取得的渠道list中index加1
            String key = advList[advIndex++];
            String advClassName = "com.mirolia.adv." + key;
            if(!"1".equals(advInitList.get(key))){
                Log.d(TAG, "\u5b58\u5728\u5e7f\u544a\u6ca1\u521d\u59cb\u5316\uff0c\u4f46\u662f\u8c03\u7528\u4e86\u5e7f\u544a adv className is : " + key);
                // The advanced index is saved before failing, so the uninitialised channel is
                // skipped on retry.
                UpdataAdvTypeIndex();
                showAdvFail(jsonValue);
            }else{
                UpdataAdvTypeIndex();
                // The channel is called only if its class declares the type's show method taking a
                // JsonValue; otherwise the next channel is tried.
                if (CheckClassInvalid.checkMethod(advClassName, advFuncName, new Class[]{JsonValue.class}) ){
                    Log.d(TAG, "\u5b58\u5728\u5e7f\u544a\u6e20\u9053\u53ef\u64ad\u653e adv className is : " + advClassName + " advfuncName: " + advFuncName);
                    pusMsgToAdvChannel(advClassName, advFuncName, new Class[]{JsonValue.class}, new Object[]{jsonValue});
                }else {
                    Log.e(TAG, "\u5e7f\u544a(" +  advList[advIndex-1] + ")\u4e0d\u5b58\u5728,\u8bf7\u68c0\u67e5\u662f\u5426\u914d\u7f6e\u9519\u8bef");
                    showAdvFail(jsonValue);
                }
            }
        }
    }
    /**
     * Always returns an empty string; its work is the side effects on newType, advIndex and
     * advList.
     */
    public static String  getShowCopList(String type){
        newType = type;
        try{
            // A type with no saved position, such as native, starts at 0.
            advIndex = advIndexList.containsKey(newType) ? (int)advIndexList.get(newType) : 0;
            JsonObject jsonObj = sConfigJsonObject;
            String interstitial = GetJsonVal(jsonObj,"advshowinterlist","");
            String video = GetJsonVal(jsonObj,"advshowvideolist","");
            String banner = GetJsonVal(jsonObj,"advshowbannerlist","");
            String urladv = GetJsonVal(jsonObj,"advshowurllist","");
            JsonObject jsonCop = JsonObject.readFrom(CommonTool.configInfo);
            // Unless configInfo is exactly "{}", its keys replace the base config lists, even when
            // they are missing and read as "".
            if(!"{}".equals(CommonTool.configInfo)){
                interstitial = GetJsonVal(jsonCop,"advShowInterList","");
                video = GetJsonVal(jsonCop,"advShowVideoList","");
                banner = GetJsonVal(jsonCop,"advShowBannerList","");
                urladv = GetJsonVal(jsonCop,"advshowUrllist","");
            }
            Map advTypeList = new HashMap();
            advTypeList.put("video", video);
            advTypeList.put("banner", banner);
            advTypeList.put("interstitial", interstitial);
            advTypeList.put("urladv", urladv);
            String showAdvList = (String)advTypeList.get(newType);
            // An empty or missing list leaves advList as it was, for example the list set by the
            // per-type constructor.
            if(!"".equals(showAdvList) && showAdvList != null){
                advList = showAdvList.split("_");
            }
            // A configInfo parse failure throws before this point, so the random override is
            // skipped and the catch keeps the current state.
            isUlAdv(jsonCop);
        }catch (Exception e){
        }

        return "";
    }

    private static void isUlAdv(JsonObject jsonObj){
        if(jsonObj != null) {
            String isUlAdvProbability = GetJsonVal(jsonObj, "isUlAdvProbability", "0");
            // A non-numeric value throws NumberFormatException, which ends up in the empty catch
            // of getShowCopList.
            int isUlAdvProbabilityInt = Integer.parseInt(isUlAdvProbability);
            Random random = new Random();
            int ran = random.nextInt(100);
            // nextInt(100) returns 0 to 99, so a value of 30 succeeds when ran is 0 to 29, which
            // is 30 percent of calls; 0 never overrides and 100 always does.
            if (isUlAdvProbabilityInt - ran > 0) {
                advList = "CommonUlAdv".split("_");
                advIndex = 0;
            }
        }
    }



    public static void showAdvSuccess(JsonValue jsonValue) {
        try {
            String advType = GetJsonVal(jsonValue.asObject(),"type","vido");
            // The per-type instance supplies the reward id and user data that insertAdvChannel
            // stored for this request.
            CommonBaseAdv advObj = (CommonBaseAdv) shareInstance().advObjList.get(advType);
            JsonObject jsonParms = new JsonObject();
            jsonParms.add("code", 1);
            jsonParms.add("userData", advObj.advUserData);
            jsonParms.add("rewardsId", advObj.advRewardId);
            jsonParms.add("type", advType);
            jsonParms.add("message", "show adv success!");
            JsonRpcCall(Lua_Cmd_AdvShowResult, jsonParms);
            Log.d(TAG, "\u5e7f\u544a(" + advList[advIndex-1] + ")\u5c55\u793a\u6210\u529f\u5566" + jsonParms.toString());
            // After a success the next request of this type starts again from the first channel.
            advIndex = 0;
            UpdataAdvTypeIndex();
        }catch (Exception e){
            Log.e(TAG, "BaseAdv show adv success catch err!");
        }
    }

    public static void showAdvFail(JsonValue jsonValue) {
        try {
            String advType = GetJsonVal(jsonValue.asObject(),"type","vido");
            CommonBaseAdv advObj = (CommonBaseAdv) shareInstance().advObjList.get(advType);
            // Trace with list [A, B]: showAdv tries A and saves index 1; A fails, so 1 < 2 and B
            // is tried, saving 2; B fails, so 2 >= 2 resets the index and reports code 0.
            if(advIndex >= advList.length){
                Log.e(TAG, "\u5e7f\u544a(" + advList[advIndex-1] + ")\u64ad\u653e\u5931\u8d25\uff0c\u65e0\u540e\u7eed\u5e7f\u544a\u53ef\u64ad\u653e\uff01");
                advIndex = 0;
                UpdataAdvTypeIndex();
                JsonObject jsonParms = new JsonObject();
                jsonParms.add("code", 0);
                jsonParms.add("userData", advObj.advUserData);
                jsonParms.add("rewardsId", advObj.advRewardId);
                jsonParms.add("type", advType);
                jsonParms.add("message", "show adv fail!");
                JsonRpcCall(Lua_Cmd_AdvShowResult, jsonParms);
                Log.e(TAG, "\u5e7f\u544a\u5c55\u793a\u5931\u8d25\u5566" + jsonParms.toString());
            }else {
                Log.e(TAG, "\u5e7f\u544a(" + advList[advIndex-1] + ")\u64ad\u653e\u5931\u8d25\uff0c\u51c6\u5907\u4e0b\u4e00\u6761\u5e7f\u544a\uff1a" + advList[advIndex]);
                // Re-entering showAdv reloads the saved index through getShowCopList, which moves
                // on to the next channel.
                advObj.showAdv(jsonValue);
            }
        }catch (Exception e){
            Log.e(TAG, "BaseAdv show adv fail catch err!");
        }
    }

    public static void showAdvCancle(JsonValue jsonValue) {
        try {
            String advType = GetJsonVal(jsonValue.asObject(),"type","vido");
            CommonBaseAdv advObj = (CommonBaseAdv) shareInstance().advObjList.get(advType);
            // A cancel resets the type's position and reports code 2 without trying more channels.
            advIndex = 0;
            UpdataAdvTypeIndex();

            JsonObject jsonParms = new JsonObject();
            jsonParms.add("code", 2);
            jsonParms.add("userData", advObj.advUserData);
            jsonParms.add("rewardsId", advObj.advRewardId);
            jsonParms.add("type", advType);
            jsonParms.add("message", "user cancle show adv!");
            JsonRpcCall(Lua_Cmd_AdvShowResult, jsonParms);
            Log.d(TAG, "\u7528\u6237\u53d6\u6d88\u5c55\u793a\u5e7f\u544a" + jsonParms.toString());

        } catch (Exception e) {
            Log.e(TAG, "BaseAdv cancle adv catch err!");
        }
    }

    // 生命周期回调，分发给各广告渠道
    public static void onStart(){
        // The channel list is null until advMgrInit runs, so an earlier call ends in this catch.
        try {
            CommonBaseAdv.shareInstance();
            pusMsgToAdvChannel(advChannelList, "advOnStart", new Class[]{}, new Object[]{});
        }catch (Exception e){
            Log.e(TAG, "onStart catch err!");
        }
    }

    public static void onDestroy(){
        try {
            CommonBaseAdv.shareInstance();
            pusMsgToAdvChannel(advChannelList, "advOnDestroy", new Class[]{}, new Object[]{});
        }catch (Exception e){
            Log.e(TAG, "onDestroy catch err!");
        }

    }

    public static void onRestart(){
        try {
            CommonBaseAdv.shareInstance();
            pusMsgToAdvChannel(advChannelList, "advOnRestart", new Class[]{}, new Object[]{});
        }catch (Exception e){
            Log.e(TAG, "onRestart catch err!");
        }
    }

    public static void onStop(){
        try {
            CommonBaseAdv.shareInstance();
            pusMsgToAdvChannel(advChannelList, "advOnStop", new Class[]{}, new Object[]{});
        }catch (Exception e){
            Log.e(TAG, "onStop catch err!");
        }
    }

    public static void onResume(){
        try {
            CommonBaseAdv.shareInstance();
            pusMsgToAdvChannel(advChannelList, "advOnResume", new Class[]{}, new Object[]{});
        }catch (Exception e){
            Log.e(TAG, "onResume catch err!");
        }
    }

    public static void onPause(){
        try {
            CommonBaseAdv.shareInstance();
            pusMsgToAdvChannel(advChannelList, "advOnPause", new Class[]{}, new Object[]{});
        }catch (Exception e){
            Log.e(TAG, "onPause catch err!");
        }
    }

    public static void onBackPressed(){
        try {
            CommonBaseAdv.shareInstance();
            pusMsgToAdvChannel(advChannelList, "advOnBackPressed", new Class[]{}, new Object[]{});
        }catch (Exception e){
            Log.e(TAG, "onBackPressed catch err!");
        }
    }

    // 对列表中每个渠道标记为已初始化，并反射调用其方法
    public static void pusMsgToAdvChannel(String [] advList, String methondName, Class[] paramType, Object[]paramValue)
    {
        // Each channel class receives a new instance through its no-argument constructor for every
        // message, so the channels share no instance state through this call.
        for(int i = 0;i < advList.length;i++){
            String claseeName = "com.mirolia.adv." + advList[i];
            // A name is marked initialised before the method check, so any broadcast to a listed
            // name, not only advInit, marks it even if its class lacks the method.
            advInitList.put(advList[i],"1");
            if(CheckClassInvalid.checkMethod(claseeName, methondName, paramType)){
                Log.d(TAG, "pusMsgToAdvChannel  start! adv Channel Name is: "+advList[i] + "  methondName: " +methondName);
                try{
                    Object advClassObj = Class.forName(claseeName)
                            .getConstructor()
                            .newInstance();
                    RefInvoke.invokeMethod(claseeName, methondName, advClassObj, paramType, paramValue);
                }catch (Exception e) {
                    Log.e(TAG, "pusMsgToAdvChannel  catch err!adv Channel Name is: "+advList[i] + " methondName" +methondName);
                }
            }
        }
    }

    public static void pusMsgToAdvChannel(String className, String methondName, Class[] paramType, Object[]paramValue)
    {
        // Unlike the array form, this does not check the method or mark the channel as
        // initialised; showAdv checks the method itself first.
        Log.d(TAG, "pusMsgToAdvChannel  start!className is: " + className + " methondName" +methondName);
        try{
            // Reflection failures are logged, and the request is not passed to showAdvFail.
            Object advClassObj = Class.forName(className)
                    .getConstructor()
                    .newInstance();
            RefInvoke.invokeMethod(className, methondName, advClassObj, paramType, paramValue);
        }catch (Exception e) {
            Log.e(TAG, "pusMsgToAdvChannel  catch err!className is: " + className + " methondName" +methondName);
        }
    }
}
