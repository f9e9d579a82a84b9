package cn.calronia.game33.huawei;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.vellalia.server.LeyouServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The launcher (README): starts the game-server stand-in and the game on a phone with a China Mobile SIM,
 * sends /java/init and then each line "cmd json" of the file named by -Dgame.commands,
 * and prints every message the game receives.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLaunch {
	private int printed = 0;

	@Test
	public void launch() throws Exception {
		LeyouServer server = GamePhone.server().start();
		try {
			GamePhone.setUp("460001234567890");
			System.out.println("started: " + GamePhone.start().getClass().getName());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
			GamePhone.waitFor("/lua/resultChannelInfo", 0, 10000);
			send("/java/init", "{}");
			String commands = System.getProperty("game.commands");
			if (commands != null) {
				for (String line : Files.readAllLines(Paths.get(commands))) {
					line = line.trim();
					if (!line.isEmpty() && !line.startsWith("#")) {
						int space = line.indexOf(' ');
						send(space < 0 ? line : line.substring(0, space), space < 0 ? "{}" : line.substring(space + 1).trim());
					}
				}
			}
		} finally {
			server.stop();
		}
	}

	private void send(String cmd, String json) throws Exception {
		print();
		System.out.println("> " + cmd + " " + json);
		GamePhone.send(cmd, json);
		print();
	}

	private void print() {
		for (; printed < UnityPlayer.messages.size(); printed++) {
			System.out.println("< " + UnityPlayer.messages.get(printed));
		}
	}
}
