/*
 * Checks GcmActivity's token registration and MyGcmListenerService's message handling under
 * Robolectric. The stub UnityPlayer logs each game message under UnityPlayer.TAG as
 * object.method(message), so sent() reads them back in order from ShadowLog. GcmActivity keeps
 * sender, game object, token and client in static fields, which reset() restores before every
 * test. With gameObjectName "Push", every expected message starts "Push.". Messages enter through
 * the service the manifest names for the RECEIVE action, and notifications are read from the
 * shadow NotificationManager. The last tests check the token-refresh service declaration and that
 * duplicated resource and permission constants agree.
 */
package com.pelreren.util.gcm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * These statics outlive a test, so a token or cleared sender left by one test would change the
	 * next. currentActivity is nulled so that a message reaches the game only when a test starts
	 * the player.
	 */
	@Before
	public void reset() {
		UnityPlayer.currentActivity = null;
		GcmActivity.registrationID = null;
		GcmActivity.senderID = "1234567890";
		GcmActivity.gameObjectName = "Push";
		GcmActivity.gcm = null;
	}

	/**
	 * Messages come back in send order, each formatted by the stub as gameObject.method(message).
	 */
	private static List<String> sent() {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG))
			messages.add(item.msg);
		return messages;
	}

	/** The service the manifest names for action. */
	private String service(String action) {
		// The intent is limited to this app's package. If the manifest declares no such service,
		// info is null and the next line throws.
		ResolveInfo info = app.getPackageManager().resolveService(new Intent(action).setPackage(app.getPackageName()), 0);
		return info.serviceInfo.name;
	}

	/** Delivers a message as the push service does: through the manifest's RECEIVE action. */
	private MyGcmListenerService deliver(Bundle extras) {
		// Asserting the manifest route first means the test covers the declaration as well as the
		// service, which is then started directly.
		assertEquals(MyGcmListenerService.class.getName(), service("com.google.android.c2dm.intent.RECEIVE"));
		// The "from" extra matches senderID. The stub base service removes it and passes it as the
		// sender, with the remaining extras as data.
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(extras).putExtra("from", "1234567890");
		// create() then startCommand(0, 1) runs onStartCommand once, as a single delivered push
		// would.
		return Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1).get();
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Activity.NOTIFICATION_SERVICE));
	}

	@Test
	public void registrationKeepsTokenUntilUnregistered() {
		Activity activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();

		// A repeat registration must keep the same token. Only after unregistering does a
		// registration give a different one.
		GcmActivity.gcmRegistrar(activity);
		String token = GcmActivity.registrationID;
		assertNotNull(token);
		GcmActivity.gcmRegistrar(activity);
		assertEquals(token, GcmActivity.registrationID);
		GcmActivity.gcmUnRegistrar(activity);
		GcmActivity.gcmRegistrar(activity);
		assertNotEquals(token, GcmActivity.registrationID);

		// Every registration sends OnRegistered, the repeat included, and unregistering sends
		// OnUnregistered with the text "Unregistered".
		assertEquals("Push.OnRegistered(" + token + ")", sent().get(0));
		assertEquals("Push.OnRegistered(" + token + ")", sent().get(1));
		assertEquals("Push.OnUnregistered(Unregistered)", sent().get(2));
		assertEquals("Push.OnRegistered(" + GcmActivity.registrationID + ")", sent().get(3));
	}

	@Test
	public void withoutSenderIdBothSendError() {
		// With no sender, registration sends an OnError naming the null senderID, and
		// unregistration sends one carrying an IOException. No token is stored, and exactly two
		// messages go out.
		GcmActivity.senderID = null;
		Activity activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();

		GcmActivity.gcmRegistrar(activity);
		GcmActivity.gcmUnRegistrar(activity);

		assertEquals(null, GcmActivity.registrationID);
		assertTrue(sent().get(0), sent().get(0).startsWith("Push.OnError(senderID: null "));
		assertTrue(sent().get(1), sent().get(1).startsWith("Push.OnError(java.io.IOException"));
		assertEquals(2, sent().size());
	}

	@Test
	public void messageShowsNotificationAndReachesRunningGame() {
		// Starting the player makes it the current activity, which is what lets the message also
		// reach the game as OnMessage.
		Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
		Bundle extras = new Bundle();
		extras.putString("title", "Event");
		extras.putString("message", "Double drops today");
		// The string "7" becomes notification id 7.
		extras.putString("notification_id", "7");

		deliver(extras);

		assertEquals(1, notifications().size());
		Notification notification = notifications().getNotification(7);
		assertEquals("Event", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Double drops today", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(com.zenbevio.purchasing.R.drawable.app_icon, notification.getSmallIcon().getResId());
		// The notification uses this exact vibration pattern, has auto-cancel as its only flag,
		// and opens the player activity when tapped.
		assertArrayEquals(new long[] { 1000, 700, 250, 700, 250, 700, 250 }, notification.vibrate);
		assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags);
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(UnityPlayerNativeActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals("Push.OnMessage(Double drops today)", sent().get(0));
	}

	@Test
	public void messageWithoutGameOrIdOnlyNotifiesUnderIdOneAndEmptyPayloadDoesNothing() {
		Bundle extras = new Bundle();
		extras.putString("title", "Event");
		extras.putString("message", "Back soon");

		// An empty payload posts nothing. A message without notification_id is posted under id 1,
		// and with no player running it sends nothing to the game.
		deliver(new Bundle());
		assertEquals(0, notifications().size());
		deliver(extras);

		assertEquals(1, notifications().size());
		assertEquals("Back soon", notifications().getNotification(1).extras.getString(Notification.EXTRA_TEXT));
		assertEquals(0, sent().size());
	}

	@Test
	public void tokenRefreshServiceIsDeclaredAndStarts() {
		// The InstanceID action must resolve to the app's refresh service, and that service must
		// stop itself once started.
		assertEquals(MyInstanceIDListenerService.class.getName(), service("com.google.android.gms.iid.InstanceID"));

		MyInstanceIDListenerService started = Robolectric.buildService(MyInstanceIDListenerService.class,
				new Intent("com.google.android.gms.iid.InstanceID")).create().startCommand(0, 1).get();

		assertTrue(shadowOf(started).isStoppedBySelf());
	}

	@Test
	public void resourcesAndManifestAgreeWithConstantClasses() throws Exception {
		// The app_icon id must be the same in both generated R classes and must resolve to a real
		// drawable. The C2D_MESSAGE name must match in both Manifest classes and be declared with
		// signature protection.
		assertEquals(com.zenbevio.purchasing.R.drawable.app_icon, com.unity3d.ads.R.drawable.app_icon);
		assertNotNull(app.getDrawable(com.unity3d.ads.R.drawable.app_icon));
		assertEquals(net.nend.android.Manifest.permission.C2D_MESSAGE, net.nend.unity.plugin.Manifest.permission.C2D_MESSAGE);
		PermissionInfo permission = app.getPackageManager().getPermissionInfo(net.nend.android.Manifest.permission.C2D_MESSAGE, 0);
		assertEquals(PermissionInfo.PROTECTION_SIGNATURE, permission.protectionLevel);
	}
}
