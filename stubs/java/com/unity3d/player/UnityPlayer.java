package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Unity engine's player class, which only the game's build provides. It holds the
 * player activity and, in place of delivering a message to a game object's script, logs it under
 * {@link #TAG}.
 */
public class UnityPlayer {
	public static final String TAG = "UnitySendMessage";

	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i(TAG, gameObject + "." + method + "(" + message + ")");
	}
}
