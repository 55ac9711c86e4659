/*
 * Turns each non-empty push message into a system notification, using the "title", "message" and
 * optional "notification_id" extras. Tapping the notification opens the Unity activity. When a
 * Unity activity exists, the message text is also forwarded to the game object named in
 * GcmActivity.gameObjectName through "OnMessage".
 */
package com.pelreren.util.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.unity3d.ads.R;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

public class MyGcmListenerService extends GcmListenerService {

	@Override
	public void onMessageReceived(String from, Bundle data) {

    	// Empty payloads are dropped, so they produce neither a notification nor a Unity callback.
    	if (!data.isEmpty()) {
			sendNotification(this, data);
		}

	}

	private void sendNotification(Context context, Bundle data) {
		Intent notificationIntent = new Intent(context, UnityPlayerNativeActivity.class);
		// Request code 0 and flags 0 give every notification the same PendingIntent.
		PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		
		// Push data arrives as strings; without a notification_id every message uses id 1, so each one replaces the last.
		int notification_id = Integer.parseInt(data.getString("notification_id", "1"));
		String title = data.getString("title");
		String text = data.getString("message");
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
	    builder.setContentTitle(title);
	    builder.setContentText(text);
	    builder.setWhen(System.currentTimeMillis());
	    builder.setSmallIcon(R.drawable.app_icon);
	    // Durations are in ms, alternating off and on: wait 1000, then three 700 ms buzzes
	    // separated by 250 ms pauses.
	    builder.setVibrate(new long[] {1000, 700, 250, 700, 250, 700, 250});
	    builder.setContentIntent(intent);
	    Notification notification = builder.build();
	    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    // Assigning the flags replaces any flags the builder set, so only auto-cancel remains and
	    // a tap dismisses the notification.
	    notification.flags = Notification.FLAG_AUTO_CANCEL;
	    manager.notify(notification_id, notification);
		
		if(UnityPlayer.currentActivity != null) {
			UnityPlayer.UnitySendMessage(GcmActivity.gameObjectName, "OnMessage", text);
		}
	}

}
