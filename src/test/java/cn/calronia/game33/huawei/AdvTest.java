package cn.calronia.game33.huawei;

import static cn.calronia.game33.huawei.GamePhone.ask;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.eclipsesource.json.JsonObject;
import com.mirolia.adv.CommonBaseAdv;
import com.mirolia.adv.RecordingAdv;
import com.mirolia.ul.CommonBaseSdk;
import com.mirolia.ul.CommonChannel;
import com.mirolia.ul.CommonTool;
import com.vellalia.server.LeyouServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdvTest {
	private LeyouServer server;

	@Before
	public void startGame() throws Exception {
		CommonTool.configInfo = "{}";
		CommonBaseSdk.sConfigJsonObject.set("adv_showlist", "RecordingAdv_CommonLeyou_CommonUrlAdv");
		server = GamePhone.server().start();
		GamePhone.startGame();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void adsAreShownAndAnswered() throws Exception {
		JsonObject result = ask("/java/openAdv", "{\"type\":\"video\",\"advId\":\"1\",\"rewardsId\":7,\"userData\":\"u1\"}", "/lua/advShowResult");
		assertEquals(1, result.get("code").asInt());
		assertEquals("u1", result.get("userData").asString());
		assertEquals(7, result.get("rewardsId").asInt());
		assertEquals("video", result.get("type").asString());
		assertFalse(GamePhone.pending("video"));

		result = ask("/java/openAdv", "{\"type\":\"urladv\",\"rewardsId\":9,\"userData\":\"u3\"}", "/lua/advShowResult");
		assertEquals(1, result.get("code").asInt());
		GamePhone.settle();
		WebView webView = (WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals(JsonObject.readFrom(LeyouServer.COP).get("url_ad_h5").asString(), shadowOf(webView).getLastLoadedUrl());

		CommonBaseSdk.JavaRpcCall("/java/openAdv", "{\"type\":\"interstitial\",\"advId\":\"1\",\"rewardsId\":8,\"userData\":\"u2\"}");
		GamePhone.settle();
		assertTrue(ShadowLog.getLogsForTag("MobAd").toString().contains("showInterstitialAd ly_inter_2001"));

		// every started channel hears the close, whatever type was shown last
		GamePhone.send("/java/closeAdv", "{\"type\":\"video\"}");
		assertEquals(JsonObject.readFrom("{\"type\":\"video\"}"), RecordingAdv.closed.get(0));
		// the interstitial left its index at 1: a video still starts at its own first channel
		result = ask("/java/openAdv", "{\"type\":\"video\",\"advId\":\"1\",\"rewardsId\":7,\"userData\":\"u4\"}", "/lua/advShowResult");
		assertEquals(1, result.get("code").asInt());
		// the fallback channel replaces the list at index 1: the request still gets its answer
		CommonTool.configInfo = JsonObject.readFrom(LeyouServer.COP).set("isUlAdvProbability", "100").toString();
		result = ask("/java/openAdv", "{\"type\":\"interstitial\",\"advId\":\"1\",\"rewardsId\":8,\"userData\":\"u5\"}", "/lua/advShowResult");
		assertEquals("show adv fail!", result.get("message").asString());
	}

	@Test
	public void bannerFallsBackToTheAdvListWhenTheCopIsUnreadable() throws Exception {
		CommonTool.configInfo = "<html>busy</html>";
		CommonChannel.init();
		JsonObject result = ask("/java/openAdv", "{\"type\":\"banner\",\"rewardsId\":3,\"userData\":\"u6\"}", "/lua/advShowResult");
		assertEquals(1, result.get("code").asInt());
	}

	@Test
	public void missingChannelsArePassedOverUntilTheListRunsOut() throws Exception {
		CommonTool.configInfo = JsonObject.readFrom(LeyouServer.COP)
				.set("advShowVideoList", "CommonNoSuchAdv_RecordingAdv_CommonLeyou").toString();
		String video = "{\"type\":\"video\",\"advId\":\"%s\",\"rewardsId\":7,\"userData\":\"u1\"}";
		assertEquals(1, ask("/java/openAdv", String.format(video, "1"), "/lua/advShowResult").get("code").asInt());
		assertEquals(0, ask("/java/openAdv", String.format(video, "9"), "/lua/advShowResult").get("code").asInt());

		Field advList = CommonBaseAdv.class.getDeclaredField("advList");
		advList.setAccessible(true);
		for (int i = 0; i < 1000; i++) {
			CommonBaseAdv.getShowCopList("video");
			assertFalse(Arrays.asList((String[]) advList.get(null)).contains("CommonUlAdv"));
		}
	}
}
