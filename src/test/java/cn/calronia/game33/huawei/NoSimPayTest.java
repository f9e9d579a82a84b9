package cn.calronia.game33.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mirolia.ul.CommonBaseSdk;
import com.mirolia.ul.CommonTool;
import com.unity3d.player.UnityPlayer;
import com.vellalia.server.LeyouServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NoSimPayTest {
	@Test
	public void withoutASimThePayGoesToTheThirdSdkAndWaitsForItsTimeout() throws Exception {
		LeyouServer server = GamePhone.server().start();
		try {
			GamePhone.setUp(null);
			GamePhone.start();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
			GamePhone.settle();
			assertEquals(CommonTool.CardType_NO, CommonTool.cardType);
			int before = UnityPlayer.messages.size();
			CommonBaseSdk.JavaRpcCall("/java/openPay", "{\"payInfo\":{\"payId\":1}}");
			GamePhone.settle();
			assertEquals(before, UnityPlayer.messages.size());
			assertTrue(GamePhone.pending("openPay"));
			assertFalse(ShadowLog.getLogsForTag("HMSAgent").toString().contains("msg='pay "));
		} finally {
			server.stop();
		}
	}
}
