package cn.calronia.game33.huawei;

import static cn.calronia.game33.huawei.GamePhone.ask;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eclipsesource.json.JsonObject;
import com.huawei.android.hms.agent.HMSAgent;
import com.vellalia.server.LeyouServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PaidPayTest {
	/** The pay service's private key: the LCAO's pay_pub_key checks what it signs. */
	static final String HUAWEI_PAY_KEY = "MIICdQIBADANBgkqhkiG9w0BAQEFAASCAl8wggJbAgEAAoGBALSaVXgFG6Ei2ed1OcsuJ2HhjW0gomJzHc45r1kneVDN/E6C2LmxWbc5XYi24Z2RCMwATqsMuZVevrh/1tzmH5MkT6k/2mbdWrtjirzgxDn5Ff7AXhInmEFPcCvhhjjzPmO9iiJpHFhmWeRGQY73BKpFsbSQLDKzvEL6bBtk1Z0HAgMBAAECgYBw28jxOW/soBS/eRfmii7+Ea8JNM2E7B8CEjYrZml/P1mdzlKUp+lCgEyc9HvEtS9kHAUNCuSmHRDdxrWEUSIFCYq6OkAuEWoNLyqBKsZVVY1OOgLRvRlDMCboYDQ8Elb5NXn9Me81GNdHC9dr/RAQc508sQmuiAOcLEuE0ZAtsQJBAOnXa34vhEYyRGiY97DWgnw8DxwHdyi3Oa0XEZLmGYOskTfaQCOeaYENFbSiIxMdhHM9fhxG3OeeZzw+AjCcHtMCQQDFt3B+ziAzt76Ye2A25S1kqAFS5RPwWHunor9so3i4ZhTN2kX8jcEJ5y4jaoot3QlrgNmjLOkrutFUV2wsATB9AkBejeDFUWlnCQRoVxIwy0xP9+kUKGCichQ8TUup3qkKeUjvEK1GudNnf2b7d2Q/YnwgLQlFXdINRhvwXBJ+nWJJAkB86E3WnmwzoCJ1/IOlSpWp4IWtk/FLxuqf1i5u+Ltca4k7H2lVi0xn8Dfywez32ouH8ggMkWPhb42tZel9x2aVAkAUwRPLfERUPRP+RaDjrHAE7isn/bUM/HNZd6ooU5ItQht9PscR23ZKBd/41/XXh6DUuCyk3/uNUNtIfol3OZ52";

	@Test
	public void paidPayCountsToTheDayAndIsReissuedOnTheNextStart() throws Exception {
		LeyouServer server = GamePhone.server().start();
		try {
			GamePhone.startGame();
			HMSAgent.Pay.setPaidSignKey(HUAWEI_PAY_KEY);
			String pay = "{\"payInfo\":{\"payId\":1}}";
			JsonObject result = ask("/java/openPay", pay, "/lua/payResult");
			assertEquals(1, result.get("code").asInt());
			assertEquals("支付成功", result.get("msg").asString());
			assertEquals(600, daySum());

			SharedPreferences orders = RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
			String orderId = orders.getAll().keySet().iterator().next();
			server.paid.add(orderId);
			GamePhone.start();
			JsonObject reissue = GamePhone.waitFor("/lua/reissue", 0, 10000);
			assertEquals(1, reissue.get("code").asInt());
			assertEquals("补发成功", reissue.get("msg").asString());
			assertEquals(JsonObject.readFrom(pay), reissue.get("payData"));
			for (long end = System.currentTimeMillis() + 5000; server.delivered.isEmpty() && System.currentTimeMillis() < end; ) {
				Thread.sleep(50);
			}
			assertEquals(orderId, server.delivered.get(0));
			assertFalse(orders.contains(orderId));
		} finally {
			server.stop();
		}
	}

	static int daySum() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
				.getDatabasePath("Ul_Sdk_Data.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery("select DataJson from UlSdkDataTable", null);
		assertTrue(cursor.moveToFirst());
		JsonObject payData = JsonObject.readFrom(cursor.getString(0)).get("payData").asObject();
		db.close();
		return payData.get(new SimpleDateFormat("yyyy-MM-dd").format(new Date())).asInt();
	}
}
