package cn.calronia.game33.huawei;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mirolia.plugin.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
	@Test
	public void infoPanelShowsOnAChinaMobileCardAndGoesAtATouch() throws Exception {
		GamePhone.setUp("460001234567890");
		Activity game = GamePhone.start();
		View ok = game.findViewById(R.id.info_OK);
		long now = SystemClock.uptimeMillis();
		ok.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(ShadowLog.getLogsForTag("OkInterface").toString().contains("onTouch"));
		assertNull(game.findViewById(R.id.info_OK));
	}

	@Test
	public void deviceChecksAnswerFromTheDevice() {
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		assertTrue(Utils.isNetworkAvailable(app));
		assertTrue(Utils.isWifiConnected(app));
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(Utils.isNetworkAvailable(app));
		assertFalse(Utils.isWifiConnected(app));

		PackageInfo market = new PackageInfo();
		market.packageName = "com.huawei.appmarket";
		market.versionName = "2.1";
		market.applicationInfo = new ApplicationInfo();
		market.applicationInfo.packageName = market.packageName;
		market.applicationInfo.nonLocalizedLabel = "应用市场";
		shadowOf(app.getPackageManager()).installPackage(market);
		assertTrue(Utils.isApkInstall(app, "2.0", "应用市场"));
		assertFalse(Utils.isApkInstall(app, "3.0", "应用市场"));

		ActivityManager.RunningAppProcessInfo hms = new ActivityManager.RunningAppProcessInfo();
		hms.processName = "com.huawei.hwid";
		shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(hms));
		assertTrue(Utils.isProessRunning(app, "com.huawei.hwid"));
		assertFalse(Utils.isProessRunning(app, "com.huawei.hwid.core"));
	}
}
