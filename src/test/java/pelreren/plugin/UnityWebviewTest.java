/*
 * Checks UnityWebview, the plugin a game uses to show a WebView over the stub player activity.
 * initialize adds a FrameLayout holding one WebView under the activity's content view. open,
 * setMargins, setBackgroundColor, close and release then act on that WebView. Separate tests cover
 * the URL-loading rule, the touch listener and the page's "Unity" script bridge. The plugin keeps
 * its layout in a private static field, which the tests reach by reflection and clear before each
 * test so that every test starts without one.
 */
package pelreren.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class UnityWebviewTest {
	private UnityPlayerNativeActivity player;
	/**
	 * JUnit makes a new test instance per test, so each test gets its own plugin.
	 */
	private final UnityWebview web = new UnityWebview();

	@Before
	public void startPlayer() throws Exception {
		// The field is static, so set(null, null) clears it for the class.
		layoutField().set(null, null);
		// setup() runs the stub's onCreate, which makes this activity UnityPlayer.currentActivity,
		// the activity the layout is expected to attach to.
		player = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
	}

	private static Field layoutField() throws Exception {
		Field layout = UnityWebview.class.getDeclaredField("layout");
		layout.setAccessible(true);
		return layout;
	}

	/**
	 * Initializes for game object "Browser". The layout must sit directly under the content view
	 * and hold exactly one child, the WebView.
	 */
	private WebView initialized() throws Exception {
		web.initialize("Browser");
		FrameLayout layout = (FrameLayout) layoutField().get(null);
		assertSame(player.findViewById(android.R.id.content), layout.getParent());
		assertEquals(1, layout.getChildCount());
		return (WebView) layout.getChildAt(0);
	}

	@Test
	public void gameOpensStylesClosesAndReleasesWebView() throws Exception {
		assertSame(player, UnityPlayer.currentActivity);
		WebView view = initialized();
		// Calling initialize a second time must not add a second WebView.
		web.initialize("Browser");
		FrameLayout layout = (FrameLayout) layoutField().get(null);
		assertEquals(1, layout.getChildCount());
		// A new WebView starts hidden, with JavaScript enabled and its cache already cleared.
		assertEquals(View.GONE, view.getVisibility());
		assertTrue(view.getSettings().getJavaScriptEnabled());
		ShadowWebView shadow = shadowOf(view);
		assertTrue(shadow.wasClearCacheCalled());

		web.open("https://example.com/notice");
		assertEquals("https://example.com/notice", shadow.getLastLoadedUrl());
		assertEquals(View.VISIBLE, view.getVisibility());

		web.setMargins(10, 20, 30, 40);
		FrameLayout.LayoutParams margins = (FrameLayout.LayoutParams) view.getLayoutParams();
		assertEquals(10, margins.leftMargin);
		assertEquals(20, margins.topMargin);
		assertEquals(30, margins.rightMargin);
		assertEquals(40, margins.bottomMargin);

		// Arguments go in r, g, b, a order, so (255, 128, 0, 64) must give Color.argb(64, 255,
		// 128, 0).
		web.setBackgroundColor(255, 128, 0, 64);
		assertEquals(Color.argb(64, 255, 128, 0), shadow.getBackgroundColor());
		web.clearCache();

		// Closing hides the view and loads about:blank, which leaves the old page behind.
		web.close();
		assertEquals(View.GONE, view.getVisibility());
		assertEquals("about:blank", shadow.getLastLoadedUrl());

		// Releasing removes the WebView from the layout and destroys it.
		web.release();
		assertEquals(0, layout.getChildCount());
		assertTrue(shadow.wasDestroyCalled());
	}

	@Test
	public void urlRuleSwallowsBlankLoadsWebAndLeavesOtherSchemesToDefault() {
		WebView view = new WebView(player);
		// Only about:blank is consumed. http, https and market links return false, which leaves
		// their handling to the WebView.
		assertTrue(web.shouldOverrideUrlLoading(view, "about:blank"));
		assertFalse(web.shouldOverrideUrlLoading(view, "http://example.com/"));
		assertFalse(web.shouldOverrideUrlLoading(view, "https://example.com/"));
		assertFalse(web.shouldOverrideUrlLoading(view, "market://details?id=x"));
	}

	@Test
	public void touchUpClicksAndIsNotConsumed() {
		View view = new View(player);
		final int[] clicks = { 0 };
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clicks[0]++;
			}
		});
		// ACTION_DOWN clicks nothing and ACTION_UP clicks once. Both return false, so the event
		// still reaches the view's own handling.
		assertFalse(web.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
		assertEquals(0, clicks[0]);
		assertFalse(web.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0)));
		assertEquals(1, clicks[0]);
	}

	@Test
	public void pageScriptCallReachesGameObject() throws Exception {
		WebView view = initialized();
		// The page's "Unity" object forwards call(x) to the game object given to initialize, as
		// CallFromJS(x).
		WebViewPluginInterface bridge = (WebViewPluginInterface) shadowOf(view).getJavascriptInterface("Unity");

		bridge.call("reward:claimed");

		assertEquals("Browser.CallFromJS(reward:claimed)", ShadowLog.getLogsForTag(UnityPlayer.TAG).get(0).msg);
	}
}
