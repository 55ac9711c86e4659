package com.igaworks.adpopcorn.cores;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** Loads the images packaged with the SDK's classes. */
public class ResourceLoader {

	/** The bitmap at path in the SDK's package, or null when it is missing or no image. */
	public static Bitmap loadBitmap(Context context, String path) {
		// The class loader takes a path from the classpath root, written without a leading slash.
		try (InputStream in = ResourceLoader.class.getClassLoader().getResourceAsStream(path)) {
			return in == null ? null : BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			// A failure while closing the stream also lands here and gives null, even after a good
			// decode.
			return null;
		}
	}
}
