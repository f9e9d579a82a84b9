package cn.calronia.game33.huawei;

import static cn.calronia.game33.huawei.GamePhone.ask;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.eclipsesource.json.JsonObject;
import com.vellalia.server.LeyouServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayLimitTest {
	@Test
	public void payOverTheDayLimitIsRefused() throws Exception {
		LeyouServer server = GamePhone.server().start();
		try {
			GamePhone.startGame();
			JsonObject result = ask("/java/openPay", "{\"payInfo\":{\"payId\":3}}", "/lua/payResult");
			assertEquals(0, result.get("code").asInt());
			GamePhone.settle();
			assertEquals("您的支付金额已超过日限额,请明日再次购买!", ShadowToast.getTextOfLatestToast());
			assertFalse(ShadowLog.getLogsForTag("HMSAgent").toString().contains("msg='pay "));
		} finally {
			server.stop();
		}
	}
}
