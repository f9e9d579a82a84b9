package cn.calronia.game33.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.eclipsesource.json.JsonObject;
import com.mirolia.adv.CommonLeyou;
import com.mirolia.ul.CommonBaseSdk;
import com.mirolia.ul.CommonTool;
import com.mirolia.ul.LogoActivity;
import com.mirolia.ul.RecordingThirdSdk;
import com.mirolia.utils.FormatJson;
import com.mirolia.utils.timer.schedule.ScheduledManager;
import com.unity3d.player.UnityPlayer;
import com.vellalia.server.LeyouServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
	@Test
	public void startSendsTheChannelInfoWithTheCop() throws Exception {
		LeyouServer server = GamePhone.server().start();
		try {
			GamePhone.setUp("460001234567890");
			assertTrue(GamePhone.start() instanceof LogoActivity);
			assertTrue(CommonBaseSdk.sBaseSDK instanceof CommonLeyou);
			assertTrue(ShadowLog.getLogsForTag("HMSAgent").toString().contains("showFloatWindow"));

			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
			int from = UnityPlayer.messages.size();
			CommonBaseSdk.JavaRpcCall("/java/init", "{}");
			JsonObject info = GamePhone.waitFor("/lua/resultChannelInfo", from, 10000);
			assertNotNull(info);
			assertEquals("leyou", info.get("chn").asString());
			assertTrue(info.get("isThirdExit").asBoolean());
			assertEquals(JsonObject.readFrom(LeyouServer.COP), JsonObject.readFrom(info.get("configInfo").asString()));
		} finally {
			server.stop();
		}
	}

	@Test
	public void copIsFetchedAgainWhenTheServerGaveNothing() throws Exception {
		CommonTool.configInfo = "{}";
		GamePhone.setUp("460001234567890");
		GamePhone.start();
		Thread.sleep(1000);
		assertEquals("{}", CommonTool.configInfo);
		LeyouServer server = GamePhone.server().start();
		try {
			long end = System.currentTimeMillis() + 8000;
			while ("{}".equals(CommonTool.configInfo) && System.currentTimeMillis() < end) {
				Thread.sleep(100);
			}
			assertEquals(LeyouServer.COP, CommonTool.configInfo);
		} finally {
			server.stop();
		}
	}

	@Test
	public void copIsTriedAgainWhenItsUrlIsMalformed() throws Exception {
		CommonBaseSdk.sConfigJsonObject.set("cop_url", "127.0.0.1:38733/cop");
		LogoActivity.setdelayGetCop(1);
		assertTrue(GamePhone.pending("delayGetCop1"));
		ScheduledManager.getInstance().cancel("delayGetCop1");
	}

	@Test
	public void copValuesKeepTheirTypes() {
		String cop = "{\"exit_type\":1,\"time\":1765500000123,\"payCooldownTime\":\"3000\",\"on\":true,\"rate\":0.5}";
		assertEquals(JsonObject.readFrom(cop), FormatJson.format(cop));
	}

	@Test
	public void newIntentsAndActivityResultsReachTheThirdSdk() throws Exception {
		CommonBaseSdk.sConfigJsonObject.set("channel", JsonObject.readFrom("{\"channelclassname\":\"RecordingThirdSdk\"}"));
		GamePhone.setUp("460001234567890");
		ActivityController<LogoActivity> game = Robolectric.buildActivity(LogoActivity.class).setup();
		Intent intent = new Intent("game.open");
		game.newIntent(intent);
		Intent data = new Intent("pay.done");
		shadowOf(game.get()).callOnActivityResult(7, Activity.RESULT_OK, data);
		assertEquals(Arrays.asList(intent, Activity.RESULT_OK, data), RecordingThirdSdk.calls);
	}
}
