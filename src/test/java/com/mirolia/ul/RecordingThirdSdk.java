package com.mirolia.ul;

import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A test third-party SDK (channel.channelclassname) that keeps what the game's activity hands on. */
public class RecordingThirdSdk extends CommonBaseSdk {
	public static final List<Object> calls = new CopyOnWriteArrayList<Object>();

	public void onNewIntent(Intent intent) {
		calls.add(intent);
	}

	public void onActivityResult(int resultCode, Intent data) {
		calls.add(resultCode);
		calls.add(data);
	}
}
