/*
 * Demo screen that asks for the SMS-sending permission twice: directly through the platform as
 * soon as it is created, and again through PermissionsUtil each time the button is tapped. The
 * PermissionsUtil listener only logs whether the permission was granted or denied.
 */
package com.vellalia.checkpermissions;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;

import com.vellalia.acp.PermissionListener;
import com.vellalia.acp.PermissionsUtil;

public class MainActivity extends Activity {
	
	private String[] permissions={"android.permission.SEND_SMS"};
	private Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		activity = this;
		// This activity has no onRequestPermissionsResult override, so the outcome of this request
		// is not acted on here.
		ActivityCompat.requestPermissions(this, permissions, 0x40);
		findViewById(R.id.btn_checkAcp).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				requserPer();
			}
		});
	}
	
	protected void requserPer() {
		// Both listener callbacks only log. The trailing false and null arguments are passed to
		// PermissionsUtil unchanged.
		PermissionsUtil.requestPermission(MainActivity.this,
				new PermissionListener() {
					@Override
					public void permissionGranted(String[] permissions) {
						Log.e("bill", "============permissionGranted=========");
					}

					@Override
					public void permissionDenied(String[] permissions) {
						Log.e("bill", "============permissionDenied=========");
					}
				}, new String[] {"android.permission.SEND_SMS"}, false, null);


	}
}
