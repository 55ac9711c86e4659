/*
 * Bridges page JavaScript to Unity. Each call(message) from script sends message to the CallFromJS
 * method of the game object named at construction.
 */
package pelreren.plugin;

import android.webkit.JavascriptInterface;

import com.unity3d.player.UnityPlayer;

class WebViewPluginInterface {
	private String mGameObjectName;
	public WebViewPluginInterface(String gameobject_name) {
		mGameObjectName = gameobject_name;
	}
	@JavascriptInterface
	public void call(String message) {
		UnityPlayer.UnitySendMessage(mGameObjectName, "CallFromJS", message);
	}
}
