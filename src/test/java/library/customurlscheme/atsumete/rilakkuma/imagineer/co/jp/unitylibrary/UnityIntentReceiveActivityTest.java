/*
 * Checks UnityIntentReceiveActivity, the activity that a browsable custom-scheme link resolves to
 * through the manifest. On create it records the link's parts in UnityLaunchFromCustomUrlScheme's
 * static fields, starts the player activity with FLAG_ACTIVITY_REORDER_TO_FRONT and finishes
 * itself. Those statics are reset before each test, so every assertion reads only what that launch
 * wrote.
 */
package library.customurlscheme.atsumete.rilakkuma.imagineer.co.jp.unitylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnityIntentReceiveActivityTest {

	/**
	 * The fields are reset to empty strings rather than null, so the no-link test can show that to
	 * stays "".
	 */
	@Before
	public void resetLaunch() {
		UnityLaunchFromCustomUrlScheme.launched = false;
		UnityLaunchFromCustomUrlScheme.id = "";
		UnityLaunchFromCustomUrlScheme.path = "";
		UnityLaunchFromCustomUrlScheme.query = "";
		UnityLaunchFromCustomUrlScheme.scheme = "";
		UnityLaunchFromCustomUrlScheme.to = "";
	}

	/** Starts the activity as Android does for intent, and returns the intent it started. */
	static Intent launch(Intent intent) {
		// Only create() is run, and the receiver must already be finishing by then. The flag is
		// tested as a bit, so other flags may also be set.
		Activity receiver = Robolectric.buildActivity(UnityIntentReceiveActivity.class, intent).create().get();
		assertTrue(receiver.isFinishing());
		Intent started = shadowOf(receiver).getNextStartedActivity();
		assertEquals(UnityPlayerNativeActivity.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
		return started;
	}

	@Test
	public void linkResolvesToReceiverThatStartsPlayerAndKeepsLinkParts() {
		// For this link the expected parts are scheme "pelreren", path "/campaign", query
		// "id=42&from=mail", to as the whole link, and id "42" taken from the id parameter.
		String link = "pelreren://event/campaign?id=42&from=mail";
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
		assertEquals(UnityIntentReceiveActivity.class.getName(), target.activityInfo.name);

		// The resolved component is set on the same view intent, so the receiver gets the link
		// exactly as Android would deliver it.
		launch(view.setClassName(target.activityInfo.packageName, target.activityInfo.name));

		assertTrue(UnityLaunchFromCustomUrlScheme.launched);
		assertEquals("pelreren", UnityLaunchFromCustomUrlScheme.scheme);
		assertEquals("/campaign", UnityLaunchFromCustomUrlScheme.path);
		assertEquals("id=42&from=mail", UnityLaunchFromCustomUrlScheme.query);
		assertEquals(link, UnityLaunchFromCustomUrlScheme.to);
		assertEquals("42", UnityLaunchFromCustomUrlScheme.id);
	}

	@Test
	public void startWithoutLinkStartsPlayerAndKeepsEarlierParts() {
		// With id preset to "7", a start without data must still set launched, while leaving id
		// and to untouched.
		UnityLaunchFromCustomUrlScheme.id = "7";

		launch(new Intent(RuntimeEnvironment.getApplication(), UnityIntentReceiveActivity.class));

		assertTrue(UnityLaunchFromCustomUrlScheme.launched);
		assertEquals("7", UnityLaunchFromCustomUrlScheme.id);
		assertEquals("", UnityLaunchFromCustomUrlScheme.to);
	}
}
