/*
 * Handles a launch intent by closing itself and bringing the Unity player activity forward. It
 * copies the parts of the intent's URI into the static fields of UnityLaunchFromCustomUrlScheme
 * and then sets its launched flag, so the Unity side can read where the launch came from.
 */
package library.customurlscheme.atsumete.rilakkuma.imagineer.co.jp.unitylibrary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerNativeActivity;

public class UnityIntentReceiveActivity extends Activity
{
    /**
     * ゲーム起動時の処理
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("CustomUrlSceheme", "start");
        super.onCreate(savedInstanceState);

        //ゲーム起動
        finish();
        // FLAG_ACTIVITY_REORDER_TO_FRONT reuses a running player activity instead of stacking a
        // second one.
        Intent intent = new Intent(getApplicationContext(), UnityPlayerNativeActivity.class);
        //すでに起動されてるActivityがあれば前面に表示される
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);

        // Fields are overwritten only when the intent carries a URI. Without one, the empty
        // defaults or earlier values stay, yet launched still becomes true.
        Uri uri = this.getIntent().getData();
        if(uri != null){
            UnityLaunchFromCustomUrlScheme.path = uri.getPath();
            UnityLaunchFromCustomUrlScheme.query = uri.getQuery();
            UnityLaunchFromCustomUrlScheme.scheme = uri.getScheme();
            UnityLaunchFromCustomUrlScheme.to = uri.toString();
            UnityLaunchFromCustomUrlScheme.id = uri.getQueryParameter("id");
        }
        UnityLaunchFromCustomUrlScheme.launched = true;
    }
}
