package com.vellalia.acp;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PermissionsUtil {
	private static final int REQUEST_CODE = 0x41;

	/**
	 * 权限都已获得时立即回调 permissionGranted；否则向用户申请，
	 * 在申请框关闭、Activity 恢复时按用户的选择回调
	 */
	public static void requestPermission(final Activity activity, final PermissionListener listener,
			final String[] permissions, boolean showTip, Object tipInfo) {
		if (hasPermissions(activity, permissions)) {
			listener.permissionGranted(permissions);
			return;
		}
		final Application app = activity.getApplication();
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityResumed(Activity resumed) {
				if (resumed != activity) {
					return;
				}
				app.unregisterActivityLifecycleCallbacks(this);
				if (hasPermissions(activity, permissions)) {
					listener.permissionGranted(permissions);
				} else {
					listener.permissionDenied(permissions);
				}
			}

			public void onActivityCreated(Activity a, Bundle savedInstanceState) {
			}

			public void onActivityStarted(Activity a) {
			}

			public void onActivityPaused(Activity a) {
			}

			public void onActivityStopped(Activity a) {
			}

			public void onActivitySaveInstanceState(Activity a, Bundle outState) {
			}

			public void onActivityDestroyed(Activity a) {
				if (a == activity) {
					app.unregisterActivityLifecycleCallbacks(this);
				}
			}
		});
		activity.requestPermissions(permissions, REQUEST_CODE);
	}

	private static boolean hasPermissions(Activity activity, String[] permissions) {
		for (String permission : permissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
}
