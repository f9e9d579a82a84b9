/*
 * Stand-in for the Unity engine's message entry (the engine is not rebuilt here):
 * UnitySendMessage logs each message for the game and keeps it in a list that the launcher and tests read.
 */
package com.unity3d.player;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
	public static final List<String> messages = new CopyOnWriteArrayList<String>();

	public static void UnitySendMessage(String obj, String method, String msg) {
		Log.d("UnityPlayer", obj + "." + method + " " + msg);
		messages.add(msg);
	}
}
