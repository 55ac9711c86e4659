/*
 * Reads the whole system's display density and font scale, not those of one context.
 */
package com.igaworks.adpopcorn.cores.common;

import android.content.res.Resources;

public class DisplayUtils {

	public static double getDensity() {
		return Resources.getSystem().getDisplayMetrics().density;
	}

	public static double getFontScale() {
		return Resources.getSystem().getConfiguration().fontScale;
	}
}
