/*
 * Stand-in for China Mobile game billing's opening activity (the billing service is not rebuilt here):
 * the real one shows the operator's opening screen; this one opens the game's LogoActivity and finishes.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mirolia.ul.LogoActivity;

public class GameOpenActivity extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, LogoActivity.class));
		finish();
	}
}
