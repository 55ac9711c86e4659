/*
 * Manages one WebView laid over the current Unity activity, acting as its own WebViewClient and
 * touch listener. initialize builds the view hidden and adds it to a full-screen FrameLayout that
 * every instance shares through a static field. open loads a URL and shows the view, close hides
 * it and blanks the page, and release detaches and destroys it. Each view operation is posted with
 * runOnUiThread, so a call from another thread returns before the work runs. Page script reaches
 * Unity through the object registered as "Unity".
 */
package pelreren.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

public class UnityWebview extends WebViewClient implements View.OnTouchListener {
	/** ログ出力用タグ */
	private static final String TAG = "UnityWebview";

	private WebView mWebView;
	/**
	 * Created by the first initialize that finds it null and kept after that. Later WebViews are
	 * added to this same layout, and release removes them from it.
	 */
	private static FrameLayout layout = null;

	public UnityWebview() {
		Log.d(TAG, "Constructor");
		mWebView = null;
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initialize(final String gameobject_name) {
		Log.d(TAG, "initialize");
		// Returns early once a view exists, so repeat calls keep the first game object name.
		if (mWebView != null)
			return;

		final Activity a = UnityPlayer.currentActivity;
		final WebViewClient webview = this;
		final View.OnTouchListener touch_listener = this;
		a.runOnUiThread(new Runnable(){
			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				mWebView = new WebView(a);
				// Starts hidden, and only open makes it visible.
				mWebView.setVisibility(View.GONE);
				mWebView.setFocusable(true);
				mWebView.setFocusableInTouchMode(true);
				mWebView.setInitialScale(100);
				mWebView.resumeTimers();

				mWebView.setOnTouchListener(touch_listener);
				mWebView.setWebViewClient(webview);
				// Page script sees this as the global Unity, so Unity.call("x") sends "x" to the
				// named game object.
				mWebView.addJavascriptInterface(new WebViewPluginInterface(gameobject_name), "Unity");

				WebSettings s = mWebView.getSettings();
				s.setSupportZoom(false);
				s.setJavaScriptEnabled(true);

				// setAllowUniversalAccessFromFileURLs exists only from API 17, hence the version
				// check.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
					s.setAllowUniversalAccessFromFileURLs(false);
				}



				s.setSaveFormData(false);
				s.setLoadWithOverviewMode(true);
				s.setUseWideViewPort(true);
				s.setCacheMode(WebSettings.LOAD_NO_CACHE);

				// This already runs on the UI thread, so clearCache's runOnUiThread runs its work
				// at once, with mWebView set, including the 100 ms sleep.
				clearCache();

				if (layout == null) {
					layout = new FrameLayout(a);
					a.addContentView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
					layout.setFocusable(true);
					layout.setFocusableInTouchMode(true);
				}
				layout.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY));
			}
		});
	}

	public void release() {
		Log.d(TAG, "release");

		if (mWebView == null)
			return;

		final Activity a = UnityPlayer.currentActivity;
		// Captured into a local because the runnable may run after mWebView is set to null below.
		final WebView web_view = mWebView;
		a.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ViewGroup parent = (ViewGroup)web_view.getParent();
				if (parent != null) {
					UnityWebview.layout.removeView(web_view);
				}
				web_view.setWebChromeClient(null);
				web_view.setWebViewClient(null);
				web_view.setOnTouchListener(null);

				a.unregisterForContextMenu(web_view);
				web_view.destroy();
			}
		});
		// Cleared on the calling thread right away, so a later initialize builds a fresh view.
		mWebView = null;
	}

	public void open(final String url) {
		Log.d(TAG, "open url:" + url);
		Activity a = UnityPlayer.currentActivity;
		a.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Requires initialize to have set mWebView first, as there is no null check.
				mWebView.loadUrl(url);
				mWebView.setVisibility(View.VISIBLE);
				UnityWebview.layout.requestFocus();
				mWebView.requestFocus();
			}
		});
	}

	public void close() {
		Log.d(TAG, "close");
		Activity a = UnityPlayer.currentActivity;
		a.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mWebView.setVisibility(View.GONE);
				// Loading about:blank drops the current page, so the next open starts from an
				// empty view.
				mWebView.loadUrl("about:blank");
			}
		});
	}

	public void clearCache(){
		Log.d(TAG, "clearCache");
		Activity a = UnityPlayer.currentActivity;
		a.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mWebView != null) {
					mWebView.clearCache(true);
					mWebView.clearHistory();
					mWebView.clearMatches();

					try {
						Thread.sleep(100);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	public void setMargins(int l, int t, int r, int b) {
		Log.d(TAG, "setMargins(" + l + ", " + t + ", " + r + ", " + b + ")");
		Activity a = UnityPlayer.currentActivity;
		// Margins are in pixels, so setMargins(0, 100, 0, 0) leaves a 100 px strip above the view.
		final FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY);
		layoutParam.setMargins(l, t, r, b);
		a.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mWebView.setLayoutParams(layoutParam);
			}
		});
	}

	/** 背景色を設定します */
	public void setBackgroundColor(int red, int green, int blue, int alpha) {
		Log.d(TAG, "setBackgroundColor(" + red + ", " + green + ", " + blue + ", " + alpha + ")");
		final int r = red;
		final int g = green;
		final int b = blue;
		final int a = alpha;
		Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Color.argb takes alpha first, so the arguments are reordered. For example, (255,
				// 0, 0, 128) gives half-transparent red.
				mWebView.setBackgroundColor(Color.argb(a, r, g, b));
			}
		});
	}


	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true cancels the navigation, so page-started about:blank loads are dropped.
		// http and https stay inside this WebView, and other schemes get the default handling.
		if(url.startsWith("about:blank")){
			return true;
		}
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return false;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		Log.d(TAG, "onTouch " + event.getAction());
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				Log.d(TAG, "onTouch ACTION_UP");
				// A finished tap is reported as a click, and returning false still lets the
				// WebView handle the touch.
				v.performClick();
				break;
		}
		return false;
	}
}
