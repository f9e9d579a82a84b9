package cn.calronia.game33.huawei;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.eclipsesource.json.JsonObject;
import com.mirolia.ul.CommonBaseSdk;
import com.mirolia.utils.timer.schedule.ScheduledManager;
import com.unity3d.player.UnityPlayer;
import com.vellalia.server.LeyouServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/** Plays the phone and the engine for the launcher and the tests. */
public class GamePhone {
	public static LeyouServer server() throws Exception {
		return new LeyouServer("src/main/assets/ul_config.json");
	}

	/** A phone with a SIM of this IMSI (none when null), READ_PHONE_STATE granted and external storage mounted. */
	public static void setUp(String imsi) {
		Application app = RuntimeEnvironment.getApplication();
		TelephonyManager tm = app.getSystemService(TelephonyManager.class);
		shadowOf(tm).setSubscriberId(imsi);
		shadowOf(tm).setDeviceId(imsi == null ? null : "866123045678901");
		shadowOf(tm).setSimSerialNumber(imsi == null ? null : "89860012345678901234");
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Starts the app's launcher activity and each activity it starts in turn; returns the last one. */
	public static Activity start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = null;
		while (intent != null) {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			activity = Robolectric.buildActivity(cls, intent).setup().get();
			intent = shadowOf(activity).getNextStartedActivity();
		}
		return activity;
	}

	/** The game started on a China Mobile phone, past the game confs (15 s of its clock) and the game's /java/init. */
	public static Activity startGame() throws Exception {
		setUp("460001234567890");
		Activity activity = start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		waitFor("/lua/resultChannelInfo", 0, 10000);
		send("/java/init", "{}");
		return activity;
	}

	/** Sends a game command; returns the data of its answer, if it has one, after waiting for it. */
	public static JsonObject ask(String cmd, String json, String answer) throws Exception {
		int before = UnityPlayer.messages.size();
		CommonBaseSdk.JavaRpcCall(cmd, json);
		return waitFor(answer, before, 10000);
	}

	/** Whether a timer task of this name waits to run. */
	public static boolean pending(String name) throws Exception {
		Field tasks = ScheduledManager.class.getDeclaredField("tasks");
		tasks.setAccessible(true);
		return ((Map<?, ?>) tasks.get(ScheduledManager.getInstance())).containsKey(name);
	}

	/** Sends a game command, then waits for the answers. */
	public static void send(String cmd, String json) throws Exception {
		int before = UnityPlayer.messages.size();
		CommonBaseSdk.JavaRpcCall(cmd, json);
		String answer = cmd.endsWith("openPay") ? "/lua/payResult" : cmd.endsWith("openAdv") ? "/lua/advShowResult"
				: cmd.endsWith("useCdkey") ? "/lua/useCdkey" : null;
		if (answer != null) {
			waitFor(answer, before, 80000);
		}
		settle();
	}

	/** Runs the main looper until a message of this cmd comes after the first {@code from}; returns its data, or null. */
	public static JsonObject waitFor(String cmd, int from, long maxMillis) throws Exception {
		long end = System.currentTimeMillis() + maxMillis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = from; i < UnityPlayer.messages.size(); i++) {
				JsonObject msg = JsonObject.readFrom(UnityPlayer.messages.get(i));
				if (cmd.equals(msg.get("cmd").asString())) {
					return msg.get("data").asObject();
				}
			}
			Thread.sleep(50);
		} while (System.currentTimeMillis() < end);
		return null;
	}

	/** Runs the main looper until no message has come for a second. */
	public static void settle() throws Exception {
		int count = -1;
		long quietSince = 0;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (UnityPlayer.messages.size() != count) {
				count = UnityPlayer.messages.size();
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > 1000) {
				return;
			}
			Thread.sleep(50);
		}
	}
}
