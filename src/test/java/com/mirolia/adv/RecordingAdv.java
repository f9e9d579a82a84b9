package com.mirolia.adv;

import com.eclipsesource.json.JsonValue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A test channel that declares closeAdv, and keeps each call; its banner always shows. */
public class RecordingAdv extends CommonBaseAdv {
	public static final List<JsonValue> closed = new CopyOnWriteArrayList<JsonValue>();

	public void closeAdv(JsonValue jsonData) {
		closed.add(jsonData);
	}

	public void showBannerAdv(JsonValue t) {
		showAdvSuccess(t);
	}
}
