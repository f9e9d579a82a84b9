package com.mirolia.adv;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.google.app.OkInterface;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.vellalia.ad.MixedAdCallback;
import com.vellalia.ad.MobAd;
import com.vellalia.callback.ExchangeCallback;
import com.vellalia.callback.GameConfCallback;
import com.vellalia.callback.LcaoBuDanCallback;
import com.vellalia.callback.LcaoExitCallback;
import com.vellalia.callback.LcaoPayCallback;
import com.vellalia.callback.LoginCallback;
import com.vellalia.sdk.Constant;
import com.vellalia.sdk.GMInf;
import com.vellalia.sdk.OperatorPay;
import com.vellalia.sdk.Phone;
import com.vellalia.sdk.QdSdk;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mirolia.ul.CommonBaseSdk;
import com.mirolia.ul.CommonTool;
import com.mirolia.ul.getPayInfo;
import com.mirolia.utils.timer.schedule.Job;
import com.mirolia.utils.timer.schedule.ScheduledManager;
import com.mirolia.utils.timer.trigger.SimpleTrigger;
import com.mirolia.utils.timer.trigger.Trigger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonLeyou extends CommonBaseAdv implements AdvInterface{

	private static ImageButton app_OK;
	private static String imsi;
	private static String leyou_key = "";
	private static String path = "";
	private static String leyouFileName = "";
	static JsonValue orderParms=null;
	private static String leyouAdUrl = "";
	private static MobAd ad = null;
	private static GMInf gm = null;
	private static JSONObject channelInfo = null;
	static long	lastClickTimeStamp = 0L; // 上一次点击时间
	static int payCooldownTime = 10000; // 冷却时间
	private static boolean isPaying = false;
	private static boolean isleyouInit = false;
	private static JSONObject payCodejson = null;
	static int exitType = 1;
	public void advInit() {
		sdkCdkJavaName = "com.mirolia.adv.CommonLeyou";
		sdkJavaName = "com.mirolia.adv.CommonLeyou";
		QdSdk.getInstance().onCreate(sActivity);
		OperatorPay.getInstance().onCreate(sActivity);
		String md5_key = GetJsonVal(sConfigJsonObject, "md5_key", "");
		leyou_key = GetJsonVal(sConfigJsonObject, "leyou_key", "");
		leyouAdUrl = GetJsonVal(sConfigJsonObject, "leyou_adv_url", "");
		String leyou_url = GetJsonVal(sConfigJsonObject, "leyou_url", "");
		gm = GMInf.getInstance();
		gm.init(md5_key,leyou_key,sActivity).setServerUrl(leyou_url).setDebug(true);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				gm.getGameConfs(new GameConfCallback() {
					@Override
					public void onResult(JSONObject jsonObject) {
						exitType = jsonObject.optInt("exit_type");
							channelInfo = jsonObject;
							CommonTool.configInfo = channelInfo.toString();
							payCooldownTime = GetJsonValInt(JsonObject.readFrom(CommonTool.configInfo), "payCooldownTime", 10000);
							isleyouInit = true;
							ResultChannelInfo();
					}
					});
			}
		},15000);

		//补单回调
		QdSdk.getInstance().getBuDanList(new LcaoBuDanCallback() {
			@Override
			public void onBuDan(ArrayList arrayList) {
				if(arrayList!=null){
					payCodejson = (JSONObject) arrayList.get(0);
					if(isInit){
						setOrderParms();
					}
					
				}
			}
		});

		gm.login(new LoginCallback() {
			@Override
			public void onResult(HashMap<String, Object> result) {
			}

		});
				
		ad = MobAd.getInstance();
		QdSdk.getInstance().setMobad(ad);
		try {
			sActivity.getAssets().open("lidu").close();
			if (Phone.getProvidersType(sActivity)==1) {
				showInfo();
			}
		} catch (Exception e) {
		}
	}
	
	private static void setOrderParms() {
		String payCode = null;
		String orderId = "";
		try {
			payCode = payCodejson.getString("payCode");
			orderId = payCodejson.getString("orderId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		leyouFileName = payCode+"leyou_"+leyou_key+"_requestId.txt";
		path = Environment.getExternalStorageDirectory()
				+"/"
				+sActivity.getPackageName()
				+"/"
				+payCode+"leyou_"+leyou_key+"_requestId.txt";
		if(CommonTool.isFileExist(path)){
			StringBuffer fileContent = CommonTool.readFile(leyouFileName);
			String[] fileParts = fileContent.toString().split("_");
			JsonObject jsonParms = new JsonObject();
			jsonParms.add("code", 1);
			jsonParms.add("msg", "补发成功");
			jsonParms.add("payData", JsonObject.readFrom(fileParts[0]));
			JsonRpcCall(Lua_Cmd_Reissue, jsonParms);
			CommonTool.writeFile(leyouFileName, "");
			QdSdk.getInstance().onDeliverComplete(orderId);
			payCodejson = null;
		}
	}


	public static void showInfo(){
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int margin = 0;
		params.topMargin = margin;
		params.gravity = Gravity.CENTER;
		LayoutInflater inflater = sActivity.getLayoutInflater();
		int infoId = sActivity.getResources().getIdentifier("app_info", "layout", sActivity.getPackageName());
		View info = inflater.inflate(infoId,null);
		sActivity.addContentView(info, params);
		int stopId = sActivity.getResources().getIdentifier("info_OK","id", sActivity.getPackageName());
		app_OK = sActivity.findViewById(stopId);
		app_OK.setOnTouchListener( new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
	
					try {
						OkInterface.onTouch(sActivity,event);
					} catch (Exception e) {
						e.printStackTrace();
					}
					ViewGroup parent = (ViewGroup) app_OK.getParent();
					parent.removeView(app_OK);
				}
				return false;
			}
		});
	
	
	}

	public static void getGameConfs(){
		AsyncHttpClient client = new AsyncHttpClient();
		String Url = "https://update.example/gm/apk_update/u.php";

		AsyncHttpResponseHandler _responseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				System.out.println("send log success");
				Log.e("billingsdk", "---getGameConfs  exitType---" + response);
				try{
					String str = response.replaceAll("&quot;", "'");
					JSONObject jsObj = new JSONObject(str);
					exitType = jsObj.optInt("exit_type");
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				System.out.println("send log failed");
				Log.e("billingsdk", "---qdbase Throwable ---" + error.getMessage());
			}

		};

		RequestParams params = new RequestParams();
		params.put("cid", Constant.getChannel());
		params.put("ver", Constant.getVersionName());
		params.put("imsi", Constant.getImsi());
		params.put("imei", Constant.getIccid());
		params.put("code", String.valueOf(Constant.getVersionCode()));
		client.setTimeout(10000);
		client.post(Url, params, _responseHandler);
	}

	@Override
	public JsonObject ResultChannelInfo(){
		if(isleyouInit){
		JsonObject channelInfos = super.ResultChannelInfo();
		try{
			opJsonObject = GetJsonValObject(sConfigJsonObject,"lysdk_pay_code",null);
			channelInfos.set("chn", "leyou");
			channelInfos.set("isThirdExit", true);
			if(channelInfo==null){
				channelInfos.set("configInfo","{}");
			}else{
				channelInfos.set("configInfo",channelInfo.toString());
			}
			
			
			JsonRpcCall(Lua_Cmd_ResultChannelInfo, channelInfos);
		}catch (Exception e){
			e.printStackTrace();
		}
		
		if(payCodejson!=null){
			setOrderParms();
		}
		}
		return null;
	}
	
	public static String useCdkey(JsonValue tt){
		String cdkey= GetJsonVal(tt.asObject(), "cdkStr", "000");
		final JsonObject json = new JsonObject();
		gm.exchange(cdkey,new ExchangeCallback() {
			
			@Override
			public void onResult(HashMap<String, Object> result) {
				if(result.get("result").toString().equals("1")){
					// items 形如 {id=count, id=count}
					String	item = result.get("items").toString();
					item = item.substring(1,item.length());
					item = item.substring(0,item.length()-1);
					String[] goods = item.split(",");
					JsonArray jarr = new JsonArray(); 
					for (int i = 0; i < goods.length; i++) {
						String[]	idAndCount = goods[i].split("=");
						JsonObject itemmsg = new JsonObject();
						itemmsg.set("goodsid", Integer.parseInt(idAndCount[0].trim()));
						itemmsg.set("count", Integer.parseInt(idAndCount[1].trim()));
						jarr.add(itemmsg);
					}
					json.set("code", "1");
					json.set("data", jarr);
					
				}else{
					json.set("code", "-1");
					json.set("data", "兑换失败");
				}
				JsonRpcCall(Lua_Cmd_UseCdkey, json);
			}
		});
		
		
		return "";
	}

			public static String V2_openPay(JsonValue t) {
				if (isPaying) {
					setCoolDownTime();
				}else {
				orderParms = t;
				JsonObject payInfo = t.asObject().get("payInfo").asObject();
					int payId_int = GetJsonValInt(payInfo, "payId", 1);
					String payId = String.valueOf(payId_int);
					final String proName = getPayInfo.getproName(payId, "lysdk_pay_code");
					final String payCode = getPayInfo.getpayCode(payId, "lysdk_pay_code");
					final String price = getPayInfo.getPrice(payId, "lysdk_pay_code");

					final String orderId = (proName +"_"+ System.currentTimeMillis()).substring(0, 16);
					createPayIdFile(payCode);


					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							final JsonObject jsonParms = new JsonObject();
							Log.e("qd", "---运营商支付---");

							OperatorPay.getInstance().pay(orderId, payCode,
									proName, Integer.parseInt(price),

									new LcaoPayCallback() {

										@Override
										public void paySuccess(String orderId, String payCutPoint) {

											jsonParms.add("code", 1);
											jsonParms.add("msg", "支付成功");
											jsonParms.add("payData", orderParms);
											JsonRpcCall(Lua_Cmd_PayResult, jsonParms);
											setCoolDownTime();
										}

										@Override
										public void payFaild(String orderId) {
											jsonParms.add("code", -1);
											jsonParms.add("msg", "支付失败");
											jsonParms.add("payData", orderParms);
											JsonRpcCall(Lua_Cmd_PayResult, jsonParms);
											setCoolDownTime();
										}

										@Override
										public void payCancel() {
											jsonParms.add("code", 0);
											jsonParms.add("msg", "支付取消");
											jsonParms.add("payData", orderParms);
											JsonRpcCall(Lua_Cmd_PayResult, jsonParms);
										}
									});
						}
					});
				}
				return "";
			}

			private static void createPayIdFile(String payCode) {

				leyouFileName = payCode+"leyou_"+leyou_key+"_requestId.txt";
				Log.e("leyou", leyouFileName);

				 path = Environment.getExternalStorageDirectory()
							+"/"
						+sActivity.getPackageName()
							+"/"
						+payCode+"leyou_"+leyou_key+"_requestId.txt";

						Log.e("leyou", path);
				if(!CommonTool.isFileExist(path)){
					Log.e("leyou", "22222");
					CommonTool.createFile(path);
				}

						Log.e("leyou", "333333333");

					CommonTool.writeFile(leyouFileName, orderParms.toString());
			}

			public static String V2_exitGame(JsonValue arg0) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Log.e("billingsdk", "---exit---" + exitType);
						QdSdk.getInstance().onExit(new LcaoExitCallback() {
							@Override
							public void Exit() {
								sActivity.finish();

							}
						});

					}
				});
				return "";
			}

			@Override
	public void showSplashAdv(JsonValue t) {

	}

	@Override
	public void showVideoAdv(final JsonValue t) {
		Log.e("billingsdk", "-----showVideoAdv------" + t.toString());
		String advid = GetJsonVal(t.asObject(), "advId", "");
		JsonObject videoadIDs = GetJsonValObject(sConfigJsonObject,"leyou_video_id",null);
		final String videoId = GetJsonVal(videoadIDs, advid, "");
		Log.e("billingsdk", "-----videoId------" + videoId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ad.showVideoAd(videoId, new MixedAdCallback() {
					@Override
					public void playFinished() {
						showAdvSuccess(t);
					}

					@Override
					public void playFaild(String result) {
						showAdvFail(t);
					}
				});
			}
		});
	}

	@Override
	public void showBannerAdv(JsonValue t) {

	}

	@Override
	public void showInterstitialAdv(JsonValue t) {
		Log.e("billingsdk", "-----showInterstitialAdv------");
		String advid = GetJsonVal(t.asObject(), "advId", "");
		JsonObject interadIDs = GetJsonValObject(sConfigJsonObject,"leyou_inter_id",null);
		final String interId = GetJsonVal(interadIDs, advid, "");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ad.showInterstitialAd(interId);
			}
		});
	}


	@Override
	public void showGiftAdv(JsonValue t) {

	}

	@Override
	public void showNativeAdv(JsonValue t) {

	}

	@Override
	public void showIconAdv(JsonValue t) {

	}

	@Override
	public void advOnStart() {

	}

	@Override
	public void advOnDestroy() {


	}

	@Override
	public void advOnRestart() {

	}

	@Override
	public void advOnStop() {
		QdSdk.getInstance().onStop();
		
	}

	@Override
	public void advOnResume() {
		QdSdk.getInstance().onResume();
	}

	@Override
	public void advOnPause() {
		QdSdk.getInstance().onPause();
	}

	@Override
	public void advOnBackPressed() {

	}
	
	public static void gamePause(){
		QdSdk.getInstance().onGamePause();

	}
	public static String getImsi() {

		if (imsi == null || imsi.trim().length() <= 0) {
			TelephonyManager telephonyManager = (TelephonyManager) sActivity
					.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = telephonyManager.getSubscriberId();
		}
		Log.e("qd", "imsi= " + imsi);
		return imsi == null ? "" : imsi;
	}

	static String setCoolDownTime() {
		if (isPaying) {
			ScheduledManager.getInstance().cancel("isPaying");
			SimpleTrigger task = new SimpleTrigger("isPaying", new Date(System.currentTimeMillis() + 500), new Job() {
				@Override
				public void execute(Trigger trigger) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							long nowTimeStamp = System.currentTimeMillis();
							long theLeftTime = (payCooldownTime - (nowTimeStamp - lastClickTimeStamp)) / 1000;
							if (theLeftTime <= 0) {
								theLeftTime = 1;
							}
							Toast toast = Toast.makeText(sActivity, "支付请求过于频繁,请 " + theLeftTime + " 秒后再试!", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.BOTTOM, 0, 0);
							toast.show();
						}
					});
					ScheduledManager.getInstance().cancel(trigger.getName());
				}
			});
			ScheduledManager.getInstance().schedule(task);
		}else{
			isPaying = true;
			// 记录点击支付时间戳
			lastClickTimeStamp = System.currentTimeMillis();
			payCooldownTime = payCooldownTime>=2000?payCooldownTime:10000;
			SimpleTrigger task = new SimpleTrigger("leyouClickPayButton", new Date(System.currentTimeMillis() + payCooldownTime), new Job() {
				@Override
				public void execute(Trigger trigger) {
					isPaying = false;
					ScheduledManager.getInstance().cancel(trigger.getName());
				}
			});
			ScheduledManager.getInstance().schedule(task);
		}
    	return "";
	}
}
