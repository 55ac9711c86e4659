/*
 * Fetches or deletes this app's push-messaging token through InstanceID and reports each outcome
 * to a Unity game object by name. Callers must set senderID and gameObjectName first, since both
 * methods read them. A successful registration also stores the token in registrationID. Any
 * IOException is sent to "OnError" instead of the success callback.
 */
package com.pelreren.util.gcm;

import android.app.Activity;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;

public class GcmActivity {

	public static String registrationID = null;
	public static String senderID = null;
	public static String gameObjectName = null;
	public static GoogleCloudMessaging gcm = null;

	public static void gcmRegistrar(Activity activity) {
		InstanceID instanceID;

		try {
			instanceID = InstanceID.getInstance(activity);
			registrationID = instanceID.getToken(senderID,
					GoogleCloudMessaging.INSTANCE_ID_SCOPE);
			UnityPlayer.UnitySendMessage(gameObjectName, "OnRegistered",
					registrationID);

		} catch (IOException e) {
			// The sender ID is included so that a missing or mistyped sender shows up in the Unity
			// error text.
			UnityPlayer.UnitySendMessage(gameObjectName, "OnError", "senderID: " + senderID +
					" " + e.toString());
		}
	}

	public static void gcmUnRegistrar(Activity activity) {
		InstanceID instanceID;

		try {
			instanceID = InstanceID.getInstance(activity);
			instanceID.deleteToken(senderID, GoogleCloudMessaging.INSTANCE_ID_SCOPE);
			UnityPlayer.UnitySendMessage(gameObjectName, "OnUnregistered",
					"Unregistered");

		} catch (IOException e) {
			UnityPlayer.UnitySendMessage(gameObjectName, "OnError", e.toString());
		}
	}

}
