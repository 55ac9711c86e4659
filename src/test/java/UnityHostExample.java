/*
 * Runs as a single Robolectric test that drives the plug-ins the way a host app would, printing
 * each result instead of asserting it. A custom-scheme link is resolved and opened through the
 * receiver activity, and the intent that activity starts builds the player activity every later
 * step uses. Then come push registration and one push message, the in-game WebView from open to
 * release, the two offerwall list adapters and two server response parsers. Messages to the game
 * are read back from the log under UnityPlayer.TAG, with a static counter so each is printed once.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.reward.adapter.ItemCardAdapter;
import com.igaworks.adpopcorn.activity.reward.adapter.RewardListAdapter;
import com.igaworks.adpopcorn.cores.common.TextResources;
import com.igaworks.adpopcorn.cores.model.ItemCardInfo;
import com.igaworks.adpopcorn.cores.model.RewardInfo;
import com.igaworks.adpopcorn.cores.model.reward.RewardItem;
import com.igaworks.adpopcorn.cores.reward.RewardListResponse;
import com.igaworks.adpopcorn.cores.reward.RewardResponse;
import com.pelreren.util.gcm.GcmActivity;
import com.pelreren.util.gcm.MyGcmListenerService;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import library.customurlscheme.atsumete.rilakkuma.imagineer.co.jp.unitylibrary.UnityIntentReceiveActivity;
import library.customurlscheme.atsumete.rilakkuma.imagineer.co.jp.unitylibrary.UnityLaunchFromCustomUrlScheme;
import pelreren.plugin.UnityWebview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

/**
 * The start: plays the host's part (Android, the game's scripts, an offerwall caller) around the
 * plug-ins and prints what each step gives. Run with: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	/**
	 * Index of the first game message not yet printed; it is static, so it carries over from one
	 * printUnityMessages call to the next within the run.
	 */
	private static int unitySeen = 0;

	/** Prints the messages the game received since the last call. */
	private static void printUnityMessages() {
		// The loop starts where the last call stopped and advances the counter as it goes, so a
		// message logged once is printed once.
		List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag(UnityPlayer.TAG);
		for (; unitySeen < sent.size(); unitySeen++)
			System.out.println("  UnitySendMessage " + sent.get(unitySeen).msg);
	}

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();

		System.out.println("== Link pelreren://event/campaign?id=42&from=mail");
		// CATEGORY_BROWSABLE marks the intent as one a browser link would send, and
		// resolveActivity finds the activity that claims the scheme.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pelreren://event/campaign?id=42&from=mail"))
				.addCategory(Intent.CATEGORY_BROWSABLE);
		ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
		System.out.println("  resolved to " + target.activityInfo.name);
		// Setting the resolved component makes the intent explicit, so the receiver is built with
		// the link's data. Only create() runs, and the printout shows whether the receiver has
		// already finished.
		Activity receiver = Robolectric.buildActivity(UnityIntentReceiveActivity.class,
				link.setClassName(target.activityInfo.packageName, target.activityInfo.name)).create().get();
		// The intent the receiver started is taken from its shadow and reused to build the player
		// activity.
		Intent started = shadowOf(receiver).getNextStartedActivity();
		System.out.println("  started " + started.getComponent().getClassName() + ", receiver finishing: " + receiver.isFinishing());
		// The link's parts are read from static fields, so they outlive the receiver activity.
		System.out.println("  launched=" + UnityLaunchFromCustomUrlScheme.launched + " scheme=" + UnityLaunchFromCustomUrlScheme.scheme
				+ " path=" + UnityLaunchFromCustomUrlScheme.path + " query=" + UnityLaunchFromCustomUrlScheme.query
				+ " id=" + UnityLaunchFromCustomUrlScheme.id + " to=" + UnityLaunchFromCustomUrlScheme.to);
		// setup() runs create, start and resume; this activity hosts the WebView and later the
		// lists.
		Activity player = Robolectric.buildActivity(UnityPlayerNativeActivity.class, started).setup().get();

		System.out.println("== Push registration and one message");
		// Statics set before registering; the same sender id is put in the push's from extra
		// below.
		GcmActivity.senderID = "1234567890";
		GcmActivity.gameObjectName = "PushReceiver";
		GcmActivity.gcmRegistrar(player);
		// Game messages from registration, printed before the push is delivered.
		printUnityMessages();
		// An intent with the push receive action; title, message and notification id travel as
		// string extras.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "1234567890")
				.putExtra("title", "Event").putExtra("message", "Double drops today").putExtra("notification_id", "7");
		// startCommand(0, 1) delivers the intent with no flags and start id 1; any notification
		// posted then shows up in the notification manager's shadow.
		Robolectric.buildService(MyGcmListenerService.class, push).create().startCommand(0, 1);
		for (Notification n : shadowOf((NotificationManager) app.getSystemService(Activity.NOTIFICATION_SERVICE)).getAllNotifications())
			System.out.println("  notification: title=" + n.extras.getString(Notification.EXTRA_TITLE) + " text="
					+ n.extras.getString(Notification.EXTRA_TEXT) + " icon=" + n.getSmallIcon().getResId()
					+ " vibrate=" + Arrays.toString(n.vibrate) + " flags=" + n.flags);
		printUnityMessages();

		System.out.println("== In-game WebView");
		UnityWebview web = new UnityWebview();
		web.initialize("WebViewObject");
		ViewGroup content = (ViewGroup) player.findViewById(android.R.id.content);
		// The plug-in's WebView is found as the first child of the last view added to the content
		// frame, so this lookup must follow initialize.
		WebView view = (WebView) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
		web.open("https://example.com/notice");
		web.setMargins(0, 120, 0, 0);
		web.setBackgroundColor(255, 255, 255, 255);
		System.out.println("  loaded " + shadowOf(view).getLastLoadedUrl() + ", visible: " + view.isShown()
				+ ", top margin: " + ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin
				+ ", background: #" + Integer.toHexString(shadowOf(view).getBackgroundColor()));
		// The bridge registered under the name "Unity" is called by reflection, as page script
		// would call it; setAccessible lets the call through even if the bridge class isn't
		// public.
		Object bridge = shadowOf(view).getJavascriptInterface("Unity");
		java.lang.reflect.Method call = bridge.getClass().getMethod("call", String.class);
		call.setAccessible(true);
		call.invoke(bridge, "reward:claimed");
		printUnityMessages();
		// Close and release are checked apart: after close the loaded URL and visibility are
		// printed, after release whether destroy was called.
		web.close();
		System.out.println("  after close: loaded " + shadowOf(view).getLastLoadedUrl() + ", visible: " + view.isShown());
		web.release();
		System.out.println("  after release: destroyed " + shadowOf(view).wasDestroyCalled());

		System.out.println("== Offerwall lists");
		TextResources texts = new TextResources();
		// Condition text is JSON; the reward rows show its RewardCondition value.
		String condition = "{\"RewardCondition\":\"Install and open\"}";
		// Each list replaces the player's content view, so the WebView's layout is gone from here
		// on.
		ListView rewards = list(player, new RewardListAdapter(player, 0, Arrays.asList(
				new RewardInfo("a", "Puzzle Land", null, "500", 1, condition, Arrays.asList("gold")),
				new RewardInfo("b", "Movie trailer", null, "300", 16, condition, null),
				new RewardInfo("c", "Survey", null, "20", 3, condition, Arrays.asList("gold", "gem"))), texts, false));
		// Ids 4, 5 and 7 are the reward row's name, condition and price views.
		for (int i = 0; i < rewards.getChildCount(); i++)
			System.out.println("  reward row: " + texts(rewards.getChildAt(i), 4, 5, 7));
		ListView cards = list(player, new ItemCardAdapter(player, 0, Arrays.asList(
				new ItemCardInfo(null, "Sword", "Sharp", "120", 1, 1, true, 1, "Level 5"),
				new ItemCardInfo(null, "Shield", "Sturdy", "80", 0, 2, false, 2, "Level 9"),
				new ItemCardInfo(null, "Potion", "Heals", "10", 3, 0, false, 0, null)), texts, false));
		// Ids 4, 5, 6, 8 and 9 are the card's title, subtitle, goal, loop and cost views.
		for (int i = 0; i < cards.getChildCount(); i++)
			System.out.println("  item card: " + texts(cards.getChildAt(i), 4, 5, 6, 8, 9));

		System.out.println("== Server responses");
		// Set to the same value as the response's top-level ClientVerify before parsing.
		RewardListResponse.clientVerifyKey = "verify-1";
		List items = new RewardListResponse(app, "{\"Result\":true,\"ResultCode\":1,\"ResultMsg\":\"ok\",\"ClientVerify\":\"verify-1\","
				+ "\"Signed\":\"sig\",\"USN\":\"user-1\",\"RewardInfos\":[{\"CampaignKey\":\"k1\",\"CampaignName\":\"Puzzle Land\","
				+ "\"ItemName\":\"Gold\",\"RTID\":\"t1\",\"Quantity\":3}]}").parseRewardList();
		for (Object o : items) {
			RewardItem item = (RewardItem) o;
			System.out.println("  reward item: " + item.getCampaignKey() + " " + item.getCampaignName() + " " + item.getItemName()
					+ " x" + item.getQuantity() + " rtid=" + item.getRTID());
		}
		// ResultCode 1000 comes with a duplicate message; only the parsed code is printed.
		System.out.println("  reward result code: " + new RewardResponse(app,
				"{\"IsTest\":false,\"Result\":true,\"ResultCode\":1000,\"ResultMsg\":\"duplicate\"}").parseResultCode());
	}

	/**
	 * Setting the adapter posts layout to the main looper, and idling that looper lays the rows
	 * out so getChildCount and getChildAt can see them.
	 */
	private static ListView list(Activity activity, android.widget.BaseAdapter adapter) {
		ListView list = new ListView(activity);
		activity.setContentView(list);
		list.setAdapter(adapter);
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	/**
	 * Joins with " | " the text of each listed view that is shown and not empty, with line breaks
	 * flattened, so hidden or blank fields drop out. For example, "Coins\n120" prints as "Coins
	 * 120".
	 */
	private static String texts(android.view.View row, int... ids) {
		StringBuilder out = new StringBuilder();
		for (int id : ids) {
			TextView text = (TextView) row.findViewById(id);
			if (text.isShown() && text.getText().length() > 0)
				out.append(out.length() == 0 ? "" : " | ").append(text.getText().toString().replace("\n", " "));
		}
		return out.toString();
	}
}
