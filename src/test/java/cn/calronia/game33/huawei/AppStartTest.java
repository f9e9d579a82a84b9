package cn.calronia.game33.huawei;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.mirolia.ul.CommonBaseSdk;
import com.mirolia.ul.UnipayApplication;
import com.vellalia.checkpermissions.MainActivity;
import com.vellalia.sdk.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	private static final String[] SMS = {"android.permission.SEND_SMS"};

	@Test
	public void appLoadsConfigAndChannel() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof UnipayApplication);
		assertEquals("landscape", CommonBaseSdk.GetJsonVal(CommonBaseSdk.sConfigJsonObject, "screen_orientation", ""));
		assertEquals("hw0033", Constant.getChannel());
	}

	@Test
	public void permissionScreenAsksForSmsAndReportsTheAnswer() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		assertArrayEquals(SMS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		View button = activity.findViewById(com.vellalia.checkpermissions.R.id.btn_checkAcp);

		button.performClick();
		assertEquals(0x41, shadowOf(activity).getLastRequestedPermission().requestCode);
		controller.pause().resume();
		assertTrue(ShadowLog.getLogsForTag("bill").toString().contains("permissionDenied"));

		button.performClick();
		shadowOf(activity).grantPermissions(SMS);
		controller.pause().resume();
		assertTrue(ShadowLog.getLogsForTag("bill").toString().contains("permissionGranted"));

		ShadowLog.clear();
		Object lastRequest = shadowOf(activity).getLastRequestedPermission();
		button.performClick();
		assertTrue(ShadowLog.getLogsForTag("bill").toString().contains("permissionGranted"));
		assertSame(lastRequest, shadowOf(activity).getLastRequestedPermission());
	}
}
