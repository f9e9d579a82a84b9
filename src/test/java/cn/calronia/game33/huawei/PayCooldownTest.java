package cn.calronia.game33.huawei;

import static cn.calronia.game33.huawei.GamePhone.ask;
import static cn.calronia.game33.huawei.PaidPayTest.daySum;
import static org.junit.Assert.assertEquals;

import com.eclipsesource.json.JsonObject;
import com.huawei.android.hms.agent.HMSAgent;
import com.vellalia.server.LeyouServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayCooldownTest {
	@Test
	public void paysAfterTheCooldownGoThroughUpToTheDayLimit() throws Exception {
		LeyouServer server = GamePhone.server().start();
		try {
			GamePhone.startGame();
			HMSAgent.Pay.setPaidSignKey(PaidPayTest.HUAWEI_PAY_KEY);
			assertEquals(1, pay(2).get("code").asInt());
			assertEquals(1200, daySum());

			Thread.sleep(10500);
			assertEquals(1, pay(1).get("code").asInt());
			assertEquals(1800, daySum());
			assertEquals("重复点击支付按钮", pay(1).get("msg").asString());

			Thread.sleep(10500);
			assertEquals(0, pay(1).get("code").asInt());
			GamePhone.settle();
			assertEquals("您的支付金额已超过日限额,请明日再次购买!", ShadowToast.getTextOfLatestToast());
			assertEquals(1800, daySum());
		} finally {
			server.stop();
		}
	}

	private static JsonObject pay(int payId) throws Exception {
		return ask("/java/openPay", "{\"payInfo\":{\"payId\":" + payId + "}}", "/lua/payResult");
	}
}
