package cn.calronia.game33.huawei;

import static cn.calronia.game33.huawei.GamePhone.ask;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eclipsesource.json.JsonObject;
import com.vellalia.server.LeyouServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	private LeyouServer server;

	@Before
	public void startServer() throws Exception {
		server = GamePhone.server().start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void unpaidPayIsCancelledAndASecondClickIsRefused() throws Exception {
		GamePhone.startGame();
		String pay = "{\"payInfo\":{\"payId\":1},\"orderNo\":\"g-77\"}";
		JsonObject result = ask("/java/openPay", pay, "/lua/payResult");
		assertEquals(0, result.get("code").asInt());
		assertEquals("支付取消", result.get("msg").asString());
		assertEquals(JsonObject.readFrom(pay), result.get("payData"));
		assertFalse(GamePhone.pending("openPay"));

		result = ask("/java/openPay", pay, "/lua/payResult");
		assertEquals(0, result.get("code").asInt());
		assertEquals("重复点击支付按钮", result.get("msg").asString());
		assertTrue(GamePhone.pending("isPaying"));
	}
}
