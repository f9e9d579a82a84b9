/*
 * Keeps one shared instance that records pending orders in the private "settings" preferences,
 * reports delivered orders to a server, asks a second server which stored orders to return, and
 * shows an exit confirmation. init must run first so the config JSON from Constant is loaded.
 * onCreate must run before markOrder, onDeliverComplete or getBuDanList, because it opens the
 * preferences and editor those methods use. markOrder writes an order as JSON under its orderId;
 * onDeliverComplete posts that id to s_url and deletes the entry; getBuDanList posts every stored
 * id to b_url and maps the reply back to the stored JSON. pay here always reports failure, and the
 * lifecycle hooks only log.
 */
package com.vellalia.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.vellalia.ad.MobAd;
import com.vellalia.callback.LcaoBuDanCallback;
import com.vellalia.callback.LcaoExitCallback;
import com.vellalia.callback.LcaoPayCallback;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QdSdkBase {

	public static QdSdkBase instance;
	public static Activity mActivity;
	/**
	 * Config loaded by init and read later for s_url, b_url, appId and cid; it stays null until
	 * init runs.
	 */
	public static JSONObject mJSONObject=null;
	private SharedPreferences orders;
	private SharedPreferences.Editor editor;
	/**
	 * Creates the instance lazily on the first call and returns the same object afterwards.
	 */
	public static QdSdkBase getInstance() {
		if (null == instance) {
			synchronized (QdSdkBase.class) {
				instance = new QdSdkBase();
			}
		}
		return instance;
	}
	
	public void init(Application app) {
		Log.i("Qd", "app init");
		Constant.Init(app);
		mJSONObject = Constant.GetConstant();

	}

	/**
	 * Later calls only replace mActivity, which the exit dialog uses; the preferences and editor
	 * are opened once and then kept.
	 */
	public void onCreate(Activity activity) {
		Log.i("Qd", "activity onCreate");
		mActivity = activity;
		if (orders == null) {
			orders = mActivity.getSharedPreferences("settings", Activity.MODE_PRIVATE);
			editor = orders.edit();
		}
	}

	public void onPause() {
		Log.i("Qd", "activity onPause");

	}

	public void onResume() {
		Log.i("Qd", "activity onResume");

	}

	public void onStop() {
		Log.i("Qd", "activity onStop");

	}

	public void onGamePause() {
		Log.i("Qd", "activity onGamePause");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("Qd", "activity onActivityResult");
	}

	/**
	 * Charges nothing: it logs and calls payFaild at once, so every caller gets a failure.
	 */
	public void pay(String orderId, String payCode, String productName,int price,LcaoPayCallback callback) {
		Log.e("Qd", "pay: orderId:" + orderId + ",productName:" + productName+",price:"+price);
		// 当支付失败时
		callback.payFaild("没有合适的支付方式！");
	}
	
	/**
	 * Stores e.g. {"orderId":"a1","payCode":..,"productName":..} under key "a1"; the same id again
	 * overwrites the entry. commit writes before returning.
	 */
	protected void markOrder(String orderId, String payCode,String productName) {
		
		try {
			JSONObject obj = new JSONObject();
			
			obj.put("orderId", orderId);
			obj.put("payCode", payCode);
			obj.put("productName", productName);
			
			editor.putString(orderId, obj.toString());
			editor.commit();
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Read from the config on the first onDeliverComplete and cached for later calls.
	 */
	private static String s_url;

	public void onDeliverComplete(String orderId) {
		Log.e("qd", "ondeliver orderId:" + orderId);
		try {
			if (s_url == null)
				s_url = mJSONObject.getString("s_url");
			Log.e("qd", "ondeliver orders1111=" + orders.getAll());
			// An id that was never marked gives "", so nothing is posted and nothing is removed.
			String orderStr = orders.getString(orderId, "");
			Log.e("qd", "ondeliver orderStr=" + orderStr);
			if (!"".equals(orderStr)) {
				AsyncHttpClient client = new AsyncHttpClient();
				AsyncHttpResponseHandler _responseHandler = new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String response) {
								Log.e("qd", "ondeliver onSuccess="+response);
								System.out.println("send success");
							}

							@Override
							public void onFailure(Throwable e) {
								Log.e("qd", "ondeliver onFailure="+e.getMessage());
								System.out.println("send failed");
							}
						};

				client.setTimeout(10000); // 设置链接超时

				RequestParams params = new RequestParams();
				Log.e("qd", "ondeliver appId="+mJSONObject.getString("appId"));
				Log.e("qd", "ondeliver cid="+mJSONObject.getString("cid"));
				Log.e("qd", "ondeliver s_url="+s_url);
				params.put("appId", mJSONObject.getString("appId"));
				params.put("qd", mJSONObject.getString("cid"));
				params.put("orderId",orderId);
				client.post(s_url, params, _responseHandler);
				
				// The entry is removed as soon as the post is queued, not when the server answers,
				// so it is gone locally even if onFailure runs.
				editor.remove(orderId).commit();
				Log.e("qd", "ondeliver orders2222=" + orders.getAll());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String b_url;

	public void getBuDanList(final LcaoBuDanCallback callback) {
		try {
			if (b_url == null)
				b_url = mJSONObject.getString("b_url");
		
			if (!"".equals(s_url)) {
				
				Map<String, ?> allContent = orders.getAll();
				Log.e("qd", "allContent="+allContent);
				
				// Joins every stored key with commas, e.g. keys a1 and b2 give "a1,b2". The order
				// follows the map's iteration, not insertion.
				String ids = "";
				for (Map.Entry<String, ?> entry : allContent.entrySet()) {
					String id = entry.getKey();
					
					if (!"".equals(ids))
						ids = ids + ",";
					ids = ids + id;
				}
				Log.e("qd", "ids="+ids);
				
				// With no stored orders the callback gets null and no request is made.
				if ("".equals(ids)) {
					callback.onBuDan(null);
					return;
				}
				
				AsyncHttpClient client = new AsyncHttpClient();
				AsyncHttpResponseHandler _responseHandler = new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String response) {
								System.out.println("send success");
								Log.e("qd", "resp="+response);
								
								ArrayList<JSONObject> list = null;
								
								if (!"".equals(response)) {
									list = new ArrayList<JSONObject>();
									// The reply is split on commas and quotes are stripped, so
									// "\"a1\",\"b2\"" becomes a1 and b2. Each id is looked up
									// locally, and ids that aren't stored or don't parse are
									// skipped. An empty reply leaves list null.
									String[] ids = response.split(",");
									for (int i= 0; i< ids.length; i++) {
										
										Log.e("qd", "ids[" + i + "]=" + ids[i].replace("\"", ""));
										String str = orders.getString(ids[i].replace("\"", ""), "");
										Log.e("qd", "str="+str);
										if (!"".equals(str)) {

											try {
												JSONObject obj = new JSONObject(str);
												list.add(obj);
											} catch(JSONException e) {
												Log.e("qd", "JSONException="+e.getMessage());
												Log.e("Qd", "error in initing order json obj!");
												e.printStackTrace();
											}
										}		
									}
								}
								
								Log.e("qd", "list="+list);
								callback.onBuDan(list);
							}

							@Override
							public void onFailure(Throwable e) {
								System.out.println("send failed");
								Log.e("qd", "error="+e.toString());
								// A network failure reports null, the same as having no orders.
								callback.onBuDan(null);
							}
						};

				client.setTimeout(10000); // 设置链接超时

				RequestParams params = new RequestParams();
				params.put("appId", mJSONObject.getString("appId"));
				params.put("qd", mJSONObject.getString("cid"));
				params.put("ids", ids);
				Log.e("qd", "params="+params.toString());
				client.post(b_url, params, _responseHandler);
			} else {
				callback.onBuDan(null);
			}
		} catch (Exception e) {
			Log.e("Qd", "error in getting budan!");
			e.printStackTrace();
			// Any exception before the post, such as a missing config key, also reports null.
			callback.onBuDan(null);
		}
	}
	
	/**
	 * Static, so only the callback from the latest onExit call is used.
	 */
	private static LcaoExitCallback callback;

	public void onExit(LcaoExitCallback Exitcallback) {
		Log.i("Qd", "activity onExit");
		callback=Exitcallback;
		// Builds the dialog on the UI thread, so onExit can be called from any thread once
		// mActivity is set.
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
					builder.setTitle("提示");
					builder.setMessage("确定退出吗");
					builder.setIcon(android.R.drawable.ic_dialog_info);
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (callback != null) {
								callback.Exit();
							}
							
							// Runs after Exit() returns: it finishes the activity and then kills
							// the app's own process.
							mActivity.finish();
							android.os.Process.killProcess(android.os.Process.myPid()); 
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {//添加取消
						@Override  
	                    public void onClick(DialogInterface dialog, int which) { 
	                            // Cancelling only closes the dialog; the exit callback is not
	                            // called.
	                            dialog.dismiss();  
	                    }  
					}).show();
				
			}
		});
	}

	public void setMobad(MobAd mobad) {
		// Passes null for both arguments of setMobAdSdk.
		mobad.setMobAdSdk(null, null);
	}

	/**
	 * getQd and the two version getters return Constant's values unchanged.
	 */
	public String getQd() {
		return Constant.getChannel();
	}
	
	public String getVersion() {
		return Constant.getVersion();
	}
	
	public String getVersionName() {
		return Constant.getVersionName();
	}
}
