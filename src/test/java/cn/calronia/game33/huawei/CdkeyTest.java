package cn.calronia.game33.huawei;

import static cn.calronia.game33.huawei.GamePhone.ask;
import static org.junit.Assert.assertEquals;

import com.eclipsesource.json.JsonObject;
import com.vellalia.server.LeyouServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CdkeyTest {
	@Test
	public void cdkeyIsExchangedForItsGoods() throws Exception {
		LeyouServer server = GamePhone.server().start();
		try {
			GamePhone.startGame();
			JsonObject result = ask("/java/useCdkey", "{\"cdkStr\":\"" + LeyouServer.CDKEY + "\"}", "/lua/useCdkey");
			assertEquals(JsonObject.readFrom("{\"code\":\"1\",\"data\":[{\"goodsid\":1001,\"count\":2},{\"goodsid\":1002,\"count\":5}]}"), result);

			result = ask("/java/useCdkey", "{\"cdkStr\":\"USED-OR-WRONG\"}", "/lua/useCdkey");
			assertEquals(JsonObject.readFrom("{\"code\":\"-1\",\"data\":\"兑换失败\"}"), result);
		} finally {
			server.stop();
		}
	}
}
