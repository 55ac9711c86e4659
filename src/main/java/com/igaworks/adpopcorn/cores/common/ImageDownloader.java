package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageDownloader {
	private static final String TAG = "ImageDownloader";
	/**
	 * At most two loads run at once; further ones wait in the queue.
	 */
	private static final ExecutorService loader = Executors.newFixedThreadPool(2);

	/**
	 * Loads the image at url off the main thread, scales it to width x height and sets it on view,
	 * unless the view's tag names another URL by then; onLoaded, if given, runs after that. A
	 * failed load leaves the view as it was.
	 */
	public static void download(Context context, final String url, final ImageView view, final int width, final int height,
			final Runnable onLoaded) {
		loader.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap;
				// This runs on a loader thread, never the main thread.
				try (InputStream in = new URL(url).openStream()) {
					Bitmap decoded = BitmapFactory.decodeStream(in);
					if (decoded == null) {
						Log.w(TAG, "not an image: " + url);
						// The early returns here and below skip onLoaded as well.
						return;
					}
					// Scaled to exactly width x height; the aspect ratio is not kept.
					bitmap = Bitmap.createScaledBitmap(decoded, width, height, true);
				} catch (Exception e) {
					Log.w(TAG, "load failed: " + url, e);
					return;
				}
				// The view may only be touched on the main thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Object tag = view.getTag();
						// A null tag takes any URL. If a reused view is tagged with another URL,
						// this stale bitmap is dropped.
						if (tag != null && !url.equals(tag))
							return;
						view.setImageBitmap(bitmap);
						if (onLoaded != null)
							onLoaded.run();
					}
				});
			}
		});
	}
}
