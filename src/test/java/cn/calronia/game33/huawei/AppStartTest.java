package cn.calronia.game33.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mirolia.ul.CommonBaseSdk;
import com.mirolia.ul.UnipayApplication;
import com.vellalia.checkpermissions.MainActivity;
import com.vellalia.sdk.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	public void appLoadsConfigAndChannel() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof UnipayApplication);
		assertEquals("landscape", CommonBaseSdk.GetJsonVal(CommonBaseSdk.sConfigJsonObject, "screen_orientation", ""));
		assertEquals("hw0033", Constant.getChannel());
	}

	@Test
	public void permissionScreenOpensWithItsButton() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNotNull(activity.findViewById(com.vellalia.checkpermissions.R.id.btn_checkAcp));
	}
}
