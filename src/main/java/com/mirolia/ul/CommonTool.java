package com.mirolia.ul;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.UUID;

public class CommonTool {
	private static final String TAG = "CommonTool";
	public static final int CardType_NO = 0; // 无卡
	public static int cardType = CardType_NO; // 1 移动, 2 联通, 3 电信
	public static String configInfo = "{}"; // 服务器下发的 cop 配置

	public static void showToast(final String title, final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(CommonBaseSdk.sActivity, title + "," + msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static boolean isFileExist(String path) {
		return new File(path).exists();
	}

	public static void createFile(String path) {
		try {
			File file = new File(path);
			file.getParentFile().mkdirs();
			file.createNewFile();
		} catch (Exception e) {
			CommonLog.e(TAG, "createFile " + path + " " + e);
		}
	}

	// 与 CommonLeyou 相同的目录：外部存储/包名/文件名
	private static File getFile(String fileName) {
		return new File(Environment.getExternalStorageDirectory() + "/" + CommonBaseSdk.sActivity.getPackageName(), fileName);
	}

	public static void writeFile(String fileName, String text) {
		try (FileOutputStream out = new FileOutputStream(getFile(fileName))) {
			out.write(text.getBytes("UTF-8"));
		} catch (Exception e) {
			CommonLog.e(TAG, "writeFile " + fileName + " " + e);
		}
	}

	public static StringBuffer readFile(String fileName) {
		StringBuffer text = new StringBuffer();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(getFile(fileName)), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				text.append(line);
			}
		} catch (Exception e) {
			CommonLog.e(TAG, "readFile " + fileName + " " + e);
		}
		return text;
	}

	public static String getUUID(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("ul_sdk", Context.MODE_PRIVATE);
		String uuid = prefs.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			prefs.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}
}
