/*
 * Launches a fixed, externally named activity and closes itself at once. In onCreate it loads the
 * target class by reflection, stores the class and this activity in static fields, starts the
 * target with an explicit intent and finishes, so the splash never stays on the back stack.
 */
package com.mirolia.ul;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class SplashActivity extends Activity {
    public static final String LANG_JAVA = "java";
    public static final String LANG_CPP = "cpp";
    public static String LANG = LANG_JAVA;

    private static String LOG_TAG       = "YSDKDemo SplashActivity";
    private static Activity mActivity   = null;
    private static Class<?> startActivity     = null;
    private static String activityName  = "";

    /**
     * The class name is resolved at run time rather than referenced directly. On
     * ClassNotFoundException the trace is only printed and the method carries on to build the
     * intent with whatever startActivity holds.
     */
    protected void onCreate(Bundle savedInstanceState) {
        Log.e(LOG_TAG, "onCreate");
        super.onCreate(savedInstanceState);
        mActivity = this;
        try {
            activityName = "cn.cmgame.billing.api.GameOpenActivity";
            startActivity = Class.forName(activityName);
        }
        catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        }

        Intent intent = new Intent();
        intent.setClass(SplashActivity.this,startActivity);
        startActivity(intent);
        // Calling finish right after startActivity removes this screen, so pressing back from the
        // launched activity does not return here.
        finish();
    }

    protected void onNewIntent(Intent intent) {
        Log.e(LOG_TAG, "onNewIntent");
        super.onNewIntent(intent);
    }
}
