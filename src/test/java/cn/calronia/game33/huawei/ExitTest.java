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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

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
	public void withoutABaseSdkTheUlExitDialogReturnsToTheGame() throws Exception {
		GamePhone.setUp("460001234567890");
		GamePhone.start();
		CommonBaseSdk.sBaseSDK = null;

		exitDialog("是否退出").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(JsonObject.readFrom("{\"code\":0}"), GamePhone.waitFor("/lua/gameExit", 0, 1000));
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
