package com.igaworks.adpopcorn.cores.common;

import android.graphics.Typeface;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.widget.TextView;

public class TextViewStyler {

	/**
	 * Sets a text view's text and look; the size is in pixels before the font scale. A null
	 * typeface keeps the default family. With singleLine the text keeps to one line, cut with
	 * ellipsize.
	 */
	public static void style(TextView view, String text, int sizePx, int typefaceStyle, int color, Typeface typeface,
			int gravity, boolean singleLine, TruncateAt ellipsize, boolean includeFontPadding, double fontScale) {
		view.setText(text);
		// COMPLEX_UNIT_PX skips density scaling, so sizePx * fontScale is the final size: 24 at
		// scale 1.3 gives 31.2 px.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (sizePx * fontScale));
		view.setTypeface(typeface, typefaceStyle);
		view.setTextColor(color);
		view.setGravity(gravity);
		view.setIncludeFontPadding(includeFontPadding);
		// Without singleLine, a reused view keeps whatever line and ellipsize state it had before.
		if (singleLine) {
			view.setSingleLine(true);
			view.setEllipsize(ellipsize);
		}
	}
}
