package com.igaworks.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class RecycleUtils {

	/** Drops the images and backgrounds of a view and all views under it; a null view is skipped. */
	public static void recursiveRecycle(View root) {
		if (root == null)
			return;

		// setBackgroundDrawable is the older name for setBackground.
		root.setBackgroundDrawable(null);
		// Only ImageView content is cleared; other views keep their own content.
		if (root instanceof ImageView) {
			((ImageView) root).setImageDrawable(null);
		}
		// Recurses once per level, so the call depth equals the depth of the view tree.
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				recursiveRecycle(group.getChildAt(i));
			}
		}
	}
}
