package cn.calronia.game33.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eclipsesource.json.JsonObject;
import com.vellalia.callback.GainSharedRewardCallback;
import com.vellalia.callback.GameConfCallback;
import com.vellalia.callback.LoginCallback;
import com.vellalia.callback.SharedInfoCallback;
import com.vellalia.callback.UseSharedCodeCallback;
import com.vellalia.sdk.GMInf;
import com.vellalia.server.LeyouServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GMInfTest {
	private final BlockingQueue<Object> answers = new LinkedBlockingQueue<Object>();

	private final Callbacks callbacks = new Callbacks();

	@Test
	public void callsReachTheServerAndAnswer() throws Exception {
		LeyouServer server = GamePhone.server().start();
		try {
			GamePhone.setUp("460001234567890");
			GamePhone.start();
			GMInf gm = GMInf.getInstance();
			gm.login(callbacks);
			Map<?, ?> login = (Map<?, ?>) next();
			assertEquals(1, login.get("result"));
			assertTrue((Integer) login.get("serverTime") > 0);
			assertEquals(0, login.get("discount"));
			assertEquals(1, login.get("share"));

			gm.trace(5);
			gm.heartBeat();
			gm.useSharedCode("SH42", callbacks);
			assertEquals(1, ((Map<?, ?>) next()).get("result"));
			gm.gainSharedReward("2", "30", callbacks);
			Map<?, ?> reward = (Map<?, ?>) next();
			assertEquals(Integer.valueOf(2), reward.get("kind"));
			assertEquals(Integer.valueOf(30), reward.get("num"));
			gm.getSharedInfoByUserId(callbacks);
			Map<?, ?> shared = (Map<?, ?>) ((Map<?, ?>) next()).get("sharedRewards");
			assertEquals(7, shared.size());
			assertEquals("SH460001234567890", shared.get("code"));
			gm.getGameConfs(callbacks);
			assertEquals(JsonObject.readFrom(LeyouServer.COP), JsonObject.readFrom(next().toString()));

			Map<String, String> points = new HashMap<String, String>();
			for (JsonObject request : server.requests) {
				points.put(request.get("pid").asString(), request.get("point") == null ? "" : request.get("point").asString());
			}
			assertEquals("p_5", points.get("101"));
			assertTrue(points.containsKey("100"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void loginAndGameConfsFailWhenTheServerIsDown() throws Exception {
		GamePhone.setUp("460001234567890");
		GamePhone.start();
		GMInf.getInstance().login(callbacks);
		assertEquals(9, ((Map<?, ?>) next()).get("result"));
		GMInf.getInstance().getGameConfs(callbacks);
		assertEquals(0, ((JSONObject) next()).length());
	}

	private Object next() throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Object answer = answers.poll(50, TimeUnit.MILLISECONDS);
			if (answer != null) {
				return answer;
			}
		}
		throw new AssertionError("no answer");
	}

	private class Callbacks implements LoginCallback, UseSharedCodeCallback, GainSharedRewardCallback,
			SharedInfoCallback, GameConfCallback {
		public void onResult(HashMap<String, Object> result) {
			answers.add(result);
		}

		public void onResult(JSONObject conf) {
			answers.add(conf);
		}
	}
}
