/*
 * Reads a UTF-8 JSON config asset into the static CommonBaseSdk.sConfigJsonObject field when the
 * process starts, then initializes GApplication and QdSdk with this application. Static helpers
 * look up the current process name by PID and set a one-time flag when called from the main
 * process.
 */
package com.mirolia.ul;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import cn.google.app.GApplication;

import com.eclipsesource.json.JsonObject;
import com.vellalia.sdk.QdSdk;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class UnipayApplication extends Application {
    private static boolean isLoadso = false;

    /**
     * Scans the running-process list for the given PID and returns its name, or null if the list
     * is null or no entry matches.
     */
    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 解析配置文件
        try (InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(CommonBaseSdk.configFileName), "UTF-8")) {
            // An IOException is only printed, so startup still goes on to the SDK init calls and
            // the config field keeps its earlier value.
            CommonBaseSdk.sConfigJsonObject = JsonObject.readFrom(inputReader);
        } catch (IOException e) {
            e.printStackTrace();
        }

        //GApplication 初始化操作
        GApplication.initApp(this);

        //乐游SDK初始化操作
        QdSdk.getInstance().init(this);

    }

    //仅在主进程中首次调用时标记加载
    public static void loadCmgcSo(Context context) {
        String processName = getProcessName(context, android.os.Process.myPid());
        if (processName != null) {
            Log.e("application", processName);
            // The main process is the one whose name equals the package name, so a secondary
            // process such as "pkg:remote" never touches the flag.
            boolean defaultProcess = processName.equals(context.getPackageName());
            if (defaultProcess) {
                // The flag is static, so it lasts only for the life of this process: the first
                // main-process call sets it and later calls just log.
                if (isLoadso == false) {
                    Log.e("application","加载so");
                    isLoadso = true;
                } else {
                    Log.e("application","加载过了");
                }
            }
        }
    }
}
