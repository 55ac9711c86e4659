package com.igaworks.adpopcorn.activity.reward.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.DisplayUtils;

/** Builds one reward row in code; RewardListAdapter finds its views by the fixed ids 0 to 8. */
public class RewardRowFactory {

	/**
	 * The returned view is the frame, not root (id 0). That lets the participated overlay cover
	 * all of root.
	 */
	public static View createView(Context context, boolean showCheck, boolean listRow) {
		// 8 dp in pixels: at density 1.5, pad is 12 and the price's vertical padding is 6.
		int pad = (int) (8 * DisplayUtils.getDensity());
		FrameLayout row = new FrameLayout(context);

		LinearLayout root = new LinearLayout(context);
		root.setId(0);
		root.setOrientation(LinearLayout.HORIZONTAL);
		root.setGravity(Gravity.CENTER_VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		row.addView(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

		// the play icon lies over the thumbnail
		FrameLayout thumb = new FrameLayout(context);
		ImageView image = new ImageView(context);
		image.setId(1);
		thumb.addView(image);
		ImageView playImage = new ImageView(context);
		playImage.setId(2);
		// The play icon is added after the thumbnail, so it draws above it, centred.
		thumb.addView(playImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		root.addView(thumb);

		// name (4) and condition (5)
		addTextColumn(root, pad, 3, 4, 5);

		LinearLayout priceLayout = new LinearLayout(context);
		priceLayout.setId(6);
		TextView price = new TextView(context);
		price.setId(7);
		price.setPadding(pad, pad / 2, pad, pad / 2);
		priceLayout.addView(price);
		root.addView(priceLayout);

		// the participated overlay covers the whole row
		LinearLayout participatedLayout = new LinearLayout(context);
		participatedLayout.setId(8);
		// Hidden until the adapter shows it. Because it is added last, it draws over everything in
		// root.
		participatedLayout.setVisibility(View.GONE);
		row.addView(participatedLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		return row;
	}

	/** Adds to row a vertical layout with id that takes the spare width, holding a text view for each of textIds. */
	static void addTextColumn(LinearLayout row, int pad, int id, int... textIds) {
		Context context = row.getContext();
		LinearLayout column = new LinearLayout(context);
		column.setId(id);
		column.setOrientation(LinearLayout.VERTICAL);
		column.setPadding(pad, 0, pad, 0);
		// The text views stack in the order of textIds. An empty textIds leaves an empty column.
		for (int textId : textIds) {
			TextView text = new TextView(context);
			text.setId(textId);
			column.addView(text);
		}
		// Width 0 with weight 1 gives the column all the width left after the image and the price
		// or cost column.
		row.addView(column, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
	}
}
