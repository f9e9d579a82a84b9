/*
 * Keeps client state in static fields and sends signed, encrypted requests to a server for login,
 * event tracking, heartbeats, code exchange and sharing rewards. init copies two keys, the
 * activity and device identifiers from Constant, and the setters fill in the channel, version and
 * server URL. checkInit sets inited only once user id, channel, version and URL are all non-null,
 * and every request method returns silently until then. Apart from getGameConfs, each request
 * serializes a JSON payload, XXTEA-encrypts and Base64-encodes it as x1, and signs it as x2.
 * Replies reach HttpCallback as a string with a three-character status prefix and are handed to
 * the caller as a HashMap.
 */
package com.vellalia.sdk;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import com.vellalia.callback.ExchangeCallback;
import com.vellalia.callback.GainSharedRewardCallback;
import com.vellalia.callback.GameConfCallback;
import com.vellalia.callback.HttpCallback;
import com.vellalia.callback.LoginCallback;
import com.vellalia.callback.SharedInfoCallback;
import com.vellalia.callback.UseSharedCodeCallback;
import com.vellalia.utils.Crypt;
import com.vellalia.utils.Http;
import org.xxtea.XXTEA;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GMInf {
	/**
	 * Set by init and used there to reach the content resolver for ANDROID_ID, so it must be
	 * non-null before init reads it.
	 */
	private static Activity mActivity;
	/**
	 * Replaced by init's first argument; it salts the x2 signature and is never sent itself.
	 */
	private static String MD5_KEY_STR = "MD5_KEY_PLACEHOLDER";
	/**
	 * Replaced by init's second argument; it is the XXTEA key for request payloads and for
	 * decrypting every "200" reply.
	 */
	private static String TEA_KEY_STR = "TEA_KEY_PLACEHOLDER";

	private static GMInf instance;
	/**
	 * Creates the shared instance on first call. init and the setters return this static field
	 * rather than this, so get the object through here before chaining.
	 */
	public static GMInf getInstance() {
		if (instance == null) {
			synchronized (GMInf.class) {
				instance = new GMInf();
			}
		}
		return instance;
	}
	
	/**
	 * Starts non-null, so checkInit does not wait on it. init replaces it with Constant.getImsi()
	 * and falls back to deviceId when that is empty.
	 */
	private static String mUserId = "1111";
	private static String mQd;
	private static String mClientVer;
	private static String mUrl;
	/**
	 * When true, each signed request prints its plain payload, x1, x2 and nonce to standard
	 * output.
	 */
	private static boolean mDebug = false;
	/**
	 * Epoch seconds at the last call to checkInit that found all four fields set. heartBeat and
	 * exchange measure elapsed time from it.
	 */
	private static long initTime;

	private static String deviceId = "2222";
	private static String iccid = "3333";
	private static String androidid;

	/**
	 * Package-visible gate for all request methods; checkInit sets it, and nothing in this class
	 * clears it.
	 */
	static boolean inited = false;
	
	public GMInf() {
	}
	
	/**
	 * setQd and setClientVer below both run checkInit. If setServerUrl was called earlier, init
	 * alone completes initialization; otherwise a later setServerUrl does.
	 */
	public GMInf init(String keyA,String keyB,Activity activity){
		Log.i("GMInf","init");
		MD5_KEY_STR = keyA;
		TEA_KEY_STR = keyB;
		mActivity = activity;
		
		deviceId = Constant.getImei();
		mUserId = Constant.getImsi();
		iccid = Constant.getIccid();
		Log.e("qd","----deviceId-----"+deviceId);
		Log.e("qd","----mUserId-----"+mUserId);
		Log.e("qd","----iccid-----"+iccid);
		// Only an exact empty string triggers the fallback; a null IMSI stays null, and checkInit
		// then keeps inited false.
		if("".equals(mUserId)){
			mUserId = deviceId;
		}
		setQd(Constant.getChannel());
		setClientVer(Constant.getVersion());
		androidid = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID); 
		

		return instance;
	}
	
	/**
	 * Stores nothing; it only reruns checkInit. The user id sent in requests comes from init.
	 */
	public GMInf setUserId(String userId){
		checkInit();
		return instance;
	}

	
	
	public GMInf setQd(String qd){	
		mQd = qd;
		checkInit();
		return instance;
	}
	
	public GMInf setClientVer(String clientVer){
		mClientVer = clientVer;
		checkInit();
		return instance;
	}
	
	/**
	 * mUrl is the endpoint for every signed request. getGameConfs derives its own URL by replacing
	 * server/p.php inside it.
	 */
	public GMInf setServerUrl(String serverUrl){
		mUrl = serverUrl;
		checkInit();
		return instance;
	}
	
	/**
	 * Does not call checkInit, so it can be set at any time without touching inited or initTime.
	 */
	public GMInf setDebug(boolean debug){
		mDebug = debug;
		return instance;
	}

	/**
	 * Any setter called after initialization runs this again and moves initTime forward. Example:
	 * URL set at second 1000 and setQd again at 1060, then a heartBeat at 1100 reports timeLong
	 * 40.
	 */
	private void checkInit(){
		if(mUserId != null && mQd != null && mClientVer != null && mUrl != null){
			Log.i("GMInf","init Done!!!!");
			inited = true;
			initTime = System.currentTimeMillis()/1000;
		}
	}
	/**
	 * Unlike the other requests, this is an unsigned form POST. The callback always gets a
	 * JSONObject, which is empty on network failure or a parse error.
	 */
	public void getGameConfs(final GameConfCallback gameConfCallback)  {
		if(!inited){
			return ;
		}
		AsyncHttpClient client = new AsyncHttpClient();

		AsyncHttpResponseHandler _responseHandler = new AsyncHttpResponseHandler() {
      	  public void onSuccess(String response) {
      		  System.out.println("send log success");
      		  Log.e("qd","---qdbase getGameConfs---"+response);
      		  JSONObject obj = null;
      			try {
      				// Turns HTML-escaped quotes into single quotes before parsing; org.json
      				// accepts single-quoted strings.
      				response = response.replaceAll("&quot;", "'");
      				obj = new JSONObject(response);
      				gameConfCallback.onResult(obj);
      			} catch (Exception e) {
      				e.printStackTrace();
      				// A null obj means parsing failed. If the callback itself threw after a good
      				// parse, it is not called a second time.
      				if(obj == null) gameConfCallback.onResult(new JSONObject());
      			}
      	  }

      	  public void onFailure(Throwable error) {
      		  System.out.println("send log failed");
      		  Log.e("qd","---qdbase Throwable ---"+error.getMessage());
      		  gameConfCallback.onResult(new JSONObject());
      	  }
        };
        
        
        RequestParams params = new RequestParams();
        params.put("cid",mQd);
        params.put("ver", Constant.getVersionName());
        params.put("imsi", mUserId);
        params.put("imei", iccid);
        params.put("code", String.valueOf(Constant.getVersionCode()));
        
        // If mUrl lacks that path, the replace leaves it unchanged and the post goes to mUrl
        // itself.
        String urlLog = mUrl.replace("server/p.php","gm/apk_update/u.php");        
        // Timeout is in milliseconds, so 10 seconds.
        client.setTimeout(10000);
        client.post(urlLog,params,_responseHandler);
	}
	/**
	 * Sends the device profile under pid 2000. The caller's map has result 9 and discount 0 unless
	 * the reply decrypts and parses; then result is 1, plus serverTime, discount and share when
	 * present.
	 */
	public void login(final LoginCallback loginCallback){
		if(!inited){
			return ;
		}
		try {
			String nonce = UUID.randomUUID().toString();
			JSONObject obj = new JSONObject();
			obj.put("pid", "2000");
			obj.put("userId", mUserId);
			obj.put("qd", mQd);
			obj.put("clientVer", mClientVer);
			obj.put("deviceId", deviceId);
			obj.put("nonce", nonce);
			obj.put("imsi", mUserId);
			obj.put("imei", iccid);
			obj.put("simserial", deviceId);
			obj.put("androidid", androidid);
			obj.put("manufacturer", Build.MANUFACTURER);
			obj.put("brand", Build.BRAND);
			obj.put("model", Build.MODEL);
			obj.put("systemVersion", Build.VERSION.RELEASE);

			String payload = obj.toString();
			// NO_WRAP keeps x1 on one line, so it can sit inside the semicolon-separated parameter
			// string.
			String x1 = Base64.encodeToString(XXTEA.encrypt(payload, TEA_KEY_STR), Base64.NO_WRAP);
			// Example: key k, nonce n and x1 abc give the MD5 of "k,n,abc", lowercased. The random
			// UUID nonce makes x2 differ on every call, even for the same payload.
			String x2 = Crypt.MD5(MD5_KEY_STR + "," + nonce + "," + x1).toLowerCase();
			
			if(mDebug){
				System.out.println(payload);
				System.out.println(x1);
				System.out.println(x2);
				System.out.println(nonce);
			}
			/****
			@ret
				为字典，必须包含result：1成功，9表示失败。为1时可能包含字段：serverTime，discount，share
			
			*/
			HttpCallback httpCallback = new HttpCallback(){
				public void onResult(String result){
					Log.e("qd","---qdbase login  result---"+result);
					HashMap<String, Object> ret = new HashMap<String, Object>();
					ret.put("result", 9);
					ret.put("discount", 0);
					// Example: "200" followed by Base64 text is decrypted from index 3 on, while a
					// reply such as "500..." keeps result 9.
					if(result.startsWith("200")){
						String body = result.substring(3);
						try {
							body = XXTEA.decryptBase64StringToString(body, TEA_KEY_STR);
							JSONObject obj = new JSONObject(body);
							Log.e("qd","---qdbase login  obj---"+obj);
							// result becomes 1 as soon as the body parses. A later getInt failure
							// on a non-integer field still leaves it 1, with only the fields read
							// so far.
							ret.put("result", 1);
							if(obj != null && obj.has("serverTime"))
								ret.put("serverTime", obj.getInt("serverTime"));
							if(obj != null && obj.has("discount"))
								ret.put("discount", obj.getInt("discount"));
							if(obj != null && obj.has("share"))
								ret.put("share", obj.getInt("share"));

						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}else{
						ret.put("result", 9);
					}
					
					// Runs on every path inside this handler, so the caller always receives a map.
					loginCallback.onResult(ret);
				}
			};
			
			// Builds the wire form nonce,<uuid>;x1,<x1>;x2,<x2> as one raw string, which
			// Http.doHttpPost sends as the body.
			StringBuilder params = new StringBuilder();
			params.append("nonce,").append(nonce).append(";")
				.append("x1,").append(x1).append(";")
				.append("x2,").append(x2);
			
			Log.e("qd","-----login params----"+mUrl+"?"+params.toString());			
			Http.doHttpPost(mUrl,params.toString(),httpCallback);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Fire-and-forget event under pid 101, using the overload without a callback. The point is
     * sent as text, so 7 becomes "p_7".
     */
    public void trace(int point){
    	if(!inited){
    		return ;
    	}
		try {
			String nonce = UUID.randomUUID().toString();
			JSONObject obj = new JSONObject();
			obj.put("pid", "101");
			obj.put("userId", mUserId);
			obj.put("qd", mQd);
			obj.put("clientVer", mClientVer);
			obj.put("nonce", nonce);
			obj.put("point", "p_"+point);
			obj.put("imsi", mUserId);
			// Reads the ICCID from Constant on each call rather than from the cached iccid field.
			obj.put("imei", Constant.getIccid());

			String payload = obj.toString();
			String x1 = Base64.encodeToString(XXTEA.encrypt(payload, TEA_KEY_STR), Base64.NO_WRAP);
			String x2 = Crypt.MD5(MD5_KEY_STR + "," + nonce + "," + x1).toLowerCase();
			
			if(mDebug){
				System.out.println(payload);
				System.out.println(x1);
				System.out.println(x2);
				System.out.println(nonce);
			}
			StringBuilder params = new StringBuilder();
			params.append("nonce,").append(nonce).append(";")
				.append("x1,").append(x1).append(";")
				.append("x2,").append(x2);
			
			Http.doHttpPost(mUrl,params.toString());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Reports session length under pid 100, with no reply handling. Example: inited at second 1000
	 * and called at 1300 gives timeLong 300.
	 */
	public void heartBeat(){
		if(!inited){
			return ;
		}
		try {
			long currentTime = System.currentTimeMillis()/1000;
			long timeLong = currentTime - initTime;
			// Skips the report when the clock now reads earlier than initTime.
			if(timeLong< 0)
				return ;
			String nonce = UUID.randomUUID().toString();
			JSONObject obj = new JSONObject();
			obj.put("pid", "100");
			obj.put("userId", mUserId);
			obj.put("qd", mQd);
			obj.put("clientVer", mClientVer);
			obj.put("nonce", nonce);
			obj.put("initTime",initTime);
			obj.put("timeLong", timeLong);
			obj.put("imsi", mUserId);
			obj.put("imei", Constant.getIccid());

			String payload = obj.toString();
			String x1 = Base64.encodeToString(XXTEA.encrypt(payload, TEA_KEY_STR), Base64.NO_WRAP);
			String x2 = Crypt.MD5(MD5_KEY_STR + "," + nonce + "," + x1).toLowerCase();
			if(mDebug){
				System.out.println(payload);
				System.out.println(x1);
				System.out.println(x2);
				System.out.println(nonce);
			}
			StringBuilder params = new StringBuilder();
			params.append("nonce,").append(nonce).append(";")
				.append("x1,").append(x1).append(";")
				.append("x2,").append(x2);
			
			Http.doHttpPost(mUrl,params.toString());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Redeems a code under pid 8000. The caller's result is the server's success value, with items
	 * holding the goods string only when success is 1.
	 */
	public void exchange(String code,final ExchangeCallback exCallback){
		if(!inited){
			return ;
		}
		try {
			long currentTime = System.currentTimeMillis()/1000;
			long timeLong = currentTime - initTime;
			if(timeLong < 0)
				return ;
			String nonce = UUID.randomUUID().toString();
			JSONObject obj = new JSONObject();
			obj.put("pid", "8000");
			obj.put("userId", mUserId);
			obj.put("qd", mQd);
			obj.put("clientVer", mClientVer);
			obj.put("nonce", nonce);
			obj.put("code", code);
			obj.put("imsi", mUserId);
			obj.put("imei", Constant.getIccid());

			String payload = obj.toString();
			String x1 = Base64.encodeToString(XXTEA.encrypt(payload, TEA_KEY_STR), Base64.NO_WRAP);
			String x2 = Crypt.MD5(MD5_KEY_STR + "," + nonce + "," + x1).toLowerCase();
			if(mDebug){
				System.out.println(payload);
				System.out.println(x1);
				System.out.println(x2);
				System.out.println(nonce);
			}
			
			HttpCallback httpCallback = new HttpCallback(){
				public void onResult(String result){
					HashMap<String, Object> ret = new HashMap<String, Object>();
					ret.put("result", 9);
					if(result.startsWith("200")){
						String body = result.substring(3);
						JSONObject obj;
						try {
							body = XXTEA.decryptBase64StringToString(body, TEA_KEY_STR);
							obj = new JSONObject(body);
							
							// Example: {"success":1,"goods":"..."} gives result 1 with items, and
							// {"success":0} gives result 0. A missing success key throws and
							// leaves result 9.
							int returnCode = obj.getInt("success");
							if(returnCode == 1){
								String items = obj.getString("goods");
								ret.put("items", items);
							}
							ret.put("result", returnCode);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
					
					exCallback.onResult(ret);
				}
			};
			
			StringBuilder params = new StringBuilder();
			params.append("nonce,").append(nonce).append(";")
				.append("x1,").append(x1).append(";")
				.append("x2,").append(x2);
			
			Http.doHttpPost(mUrl,params.toString(),httpCallback);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Submits a share code under pid 8010. The caller gets the server's own result value, or 9 if
	 * the reply is not "200" or fails to decrypt or parse.
	 */
	public void useSharedCode(String code,final UseSharedCodeCallback callback){
		if(!inited){
			return ;
		}
		try {
			String nonce = UUID.randomUUID().toString();
			JSONObject obj = new JSONObject();
			obj.put("pid", "8010");
			obj.put("userId", mUserId);
			obj.put("qd", mQd);
			obj.put("clientVer", mClientVer);
			obj.put("nonce", nonce);
			obj.put("code", code);
			obj.put("deviceId", deviceId);

			String payload = obj.toString();
			String x1 = Base64.encodeToString(XXTEA.encrypt(payload, TEA_KEY_STR), Base64.NO_WRAP);
			String x2 = Crypt.MD5(MD5_KEY_STR + "," + nonce + "," + x1).toLowerCase();
			if(mDebug){
				System.out.println(payload);
				System.out.println(x1);
				System.out.println(x2);
				System.out.println(nonce);
			}
			
			HttpCallback httpCallback = new HttpCallback(){
				public void onResult(String result){
					HashMap<String, Object> ret = new HashMap<String, Object>();
					ret.put("result", 9);
					if(result.startsWith("200")){
						String body = result.substring(3);
						JSONObject obj;
						try {
							body = XXTEA.decryptBase64StringToString(body, TEA_KEY_STR);
							obj = new JSONObject(body);
							
							int returnCode = obj.getInt("result");
							ret.put("result", returnCode);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
					callback.onResult(ret);
				}
			};
			
			StringBuilder params = new StringBuilder();
			params.append("nonce,").append(nonce).append(";")
				.append("x1,").append(x1).append(";")
				.append("x2,").append(x2);
			
			Http.doHttpPost(mUrl,params.toString(),httpCallback);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Claims a share reward under pid 8011, sending kind and num as strings. The reply must have
	 * integer result and kind fields, while num, rewardLv2 and rewardLv3 are copied only when
	 * present.
	 */
	public void gainSharedReward(String kind,String num,final GainSharedRewardCallback callback){
		if(!inited){
			return ;
		}
		try {
			String nonce = UUID.randomUUID().toString();
			JSONObject obj = new JSONObject();
			obj.put("pid", "8011");
			obj.put("userId", mUserId);
			obj.put("qd", mQd);
			obj.put("clientVer", mClientVer);
			obj.put("nonce", nonce);
			obj.put("deviceId", deviceId);
			obj.put("num", num);
			obj.put("kind", kind);

			String payload = obj.toString();
			String x1 = Base64.encodeToString(XXTEA.encrypt(payload, TEA_KEY_STR), Base64.NO_WRAP);
			String x2 = Crypt.MD5(MD5_KEY_STR + "," + nonce + "," + x1).toLowerCase();
			if(mDebug){
				System.out.println(payload);
				System.out.println(x1);
				System.out.println(x2);
				System.out.println(nonce);
			}
			
			HttpCallback httpCallback = new HttpCallback(){
				public void onResult(String result){
					HashMap<String, Object> ret = new HashMap<String, Object>();
					ret.put("result", 9);
					if(result.startsWith("200")){
						String data = result.substring(3);
						JSONObject obj;
						try {
							data = XXTEA.decryptBase64StringToString(data, TEA_KEY_STR);
							obj = new JSONObject(data);
							// result is stored before kind is read, so a reply lacking kind
							// reaches the caller with the server's result but no kind entry.
							ret.put("result", obj.getInt("result"));
							ret.put("kind", obj.getInt("kind"));
							
							if(obj.has("num")){
								ret.put("num", obj.getInt("num"));							
							}
							
							if(obj.has("rewardLv2")){
								ret.put("rewardLv2", obj.getInt("rewardLv2"));
							}
							
							if(obj.has("rewardLv3")){
								ret.put("rewardLv3", obj.getInt("rewardLv3"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
					
					callback.onResult(ret);
				}
			};
			
			StringBuilder params = new StringBuilder();
			params.append("nonce,").append(nonce).append(";")
				.append("x1,").append(x1).append(";")
				.append("x2,").append(x2);
			
			Http.doHttpPost(mUrl,params.toString(),httpCallback);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fetches share status under pid 8012. result becomes 1 once the reply parses, and discount 0
	 * is always in the map, along with sharedRewards as a nested map when the server sends it.
	 */
	public void getSharedInfoByUserId(final SharedInfoCallback infoCallback){
		if(!inited){
			return ;
		}
		try {
			String nonce = UUID.randomUUID().toString();
			JSONObject obj = new JSONObject();
			obj.put("pid", "8012");
			obj.put("userId", mUserId);
			obj.put("qd", mQd);
			obj.put("clientVer", mClientVer);
			obj.put("deviceId", deviceId);
			obj.put("nonce", nonce);

			String payload = obj.toString();
			String x1 = Base64.encodeToString(XXTEA.encrypt(payload, TEA_KEY_STR), Base64.NO_WRAP);
			String x2 = Crypt.MD5(MD5_KEY_STR + "," + nonce + "," + x1).toLowerCase();
			if(mDebug){
				System.out.println(payload);
				System.out.println(x1);
				System.out.println(x2);
				System.out.println(nonce);
			}
			
			/****
			@ret
				为字典，必须包含result：1成功，9表示失败。为1时可能包含字段：sharedRewards
			
			*/
			HttpCallback httpCallback = new HttpCallback(){
				public void onResult(String result){
					HashMap<String, Object> ret = new HashMap<String, Object>();
					ret.put("result", 9);
					ret.put("discount", 0);
					if(result.startsWith("200")){
						String body = result.substring(3);						
						try {
							body = XXTEA.decryptBase64StringToString(body, TEA_KEY_STR);
							JSONObject obj = new JSONObject(body);
							if(obj.has("sharedRewards")){
								JSONObject sharedRewards = obj.getJSONObject("sharedRewards");
								HashMap<String, Object> sharedRewardsDict = new HashMap<String, Object>();
								// get throws when any of these seven keys is missing. Both the
								// sharedRewards put and result 1 come later, so such a reply
								// reaches the caller as result 9.
								sharedRewardsDict.put("rookie", sharedRewards.get("rookie"));
								sharedRewardsDict.put("code", sharedRewards.get("code"));
								sharedRewardsDict.put("times", sharedRewards.get("times"));
								sharedRewardsDict.put("remainEnergy", sharedRewards.get("remainEnergy"));
								sharedRewardsDict.put("totalEnergy", sharedRewards.get("totalEnergy"));
								sharedRewardsDict.put("rewardLv2", sharedRewards.get("rewardLv2"));
								sharedRewardsDict.put("rewardLv3", sharedRewards.get("rewardLv3"));
								ret.put("sharedRewards", sharedRewardsDict);
							}
							ret.put("result", 1);

						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}else{
						ret.put("result", 9);
					}
					
					infoCallback.onResult(ret);
				}
			};
			
			StringBuilder params = new StringBuilder();
			params.append("nonce,").append(nonce).append(";")
				.append("x1,").append(x1).append(";")
				.append("x2,").append(x2);
			
			Http.doHttpPost(mUrl,params.toString(),httpCallback);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
