package cn.calronia.game33.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.eclipsesource.json.JsonObject;
import com.mirolia.ul.CommonBaseSdk;
import com.mirolia.utils.timer.schedule.Job;
import com.mirolia.utils.timer.schedule.ScheduledManager;
import com.mirolia.utils.timer.trigger.SimpleTrigger;
import com.mirolia.utils.timer.trigger.Trigger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {
	@Test
	public void leyouExitDialogFinishesOnlyWhenConfirmed() throws Exception {
		GamePhone.setUp("460001234567890");
		Activity game = GamePhone.start();

		AlertDialog dialog = exitDialog("确定退出吗");
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(game.isFinishing());

		exitDialog("确定退出吗").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.isFinishing());
	}

	@Test
	public void withoutABaseSdkTheUlExitDialogReturnsToTheGameOrEndsIt() throws Exception {
		GamePhone.setUp("460001234567890");
		GamePhone.start();
		CommonBaseSdk.sBaseSDK = null;

		exitDialog("是否退出").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(JsonObject.readFrom("{\"code\":0}"), GamePhone.waitFor("/lua/gameExit", 0, 1000));

		// keeps the timer thread busy, so that the exit (System.exit) waits while it is checked and cancelled
		final CountDownLatch hold = new CountDownLatch(1);
		ScheduledManager.getInstance().schedule(new SimpleTrigger("hold", new Date(), new Job() {
			public void execute(Trigger trigger) {
				try {
					hold.await();
				} catch (InterruptedException e) {
				}
			}
		}));
		exitDialog("是否退出").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(GamePhone.pending("delayExit1"));
		ScheduledManager.getInstance().cancel("delayExit1");
		hold.countDown();
	}

	private static AlertDialog exitDialog(String message) {
		CommonBaseSdk.JavaRpcCall("/java/exitGame", "{}");
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		return dialog;
	}
}
