/*
 * Stand-in for the cn.google.app helper library (not served by any registry): initApp only logs.
 */
package cn.google.app;

import android.app.Application;
import android.util.Log;

public class GApplication {
	public static void initApp(Application app) {
		Log.d("GApplication", "initApp " + app.getPackageName());
	}
}
