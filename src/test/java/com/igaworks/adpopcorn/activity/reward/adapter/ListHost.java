package com.igaworks.adpopcorn.activity.reward.adapter;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import org.robolectric.Robolectric;

/** Puts an adapter in a ListView on an activity, as the offerwall's caller does. */
class ListHost {
	/** A packaged image as a file: URL, to stand for a thumbnail on a server. */
	static final String IMAGE_URL = ListHost.class.getClassLoader().getResource("igaworks/adpopcorn/res/ic_new.png").toString();

	/**
	 * Running the main looper lays the list out, so its rows exist on return.
	 */
	static ListView show(BaseAdapter adapter) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListView list = new ListView(activity);
		activity.setContentView(list);
		list.setAdapter(adapter);
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	/** Waits for the image loaded off the main thread to be set on view, and gives its colour. */
	static int loadedColour(ImageView view) throws InterruptedException {
		// Polls up to 500 times at 10 ms, about 5 s, running the main looper so the posted
		// setImageBitmap can run.
		for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull("image loaded", view.getDrawable());
		return shownColour(view);
	}

	static int shownColour(ImageView view) {
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// The centre pixel stands as the image's colour.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}
}
