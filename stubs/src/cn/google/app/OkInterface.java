/*
 * Stand-in for the cn.google.app helper library (not served by any registry): init and onTouch only log.
 */
package cn.google.app;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;

public class OkInterface {
	public static void init(Activity activity) {
		Log.d("OkInterface", "init");
	}

	public static void onTouch(Activity activity, MotionEvent event) {
		Log.d("OkInterface", "onTouch " + event.getAction());
	}
}
