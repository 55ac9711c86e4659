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

	public static View createView(Context context, boolean showCheck, boolean listRow) {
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
		thumb.addView(playImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		root.addView(thumb);

		LinearLayout textLayout = new LinearLayout(context);
		textLayout.setId(3);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		textLayout.setPadding(pad, 0, pad, 0);
		TextView name = new TextView(context);
		name.setId(4);
		textLayout.addView(name);
		TextView condition = new TextView(context);
		condition.setId(5);
		textLayout.addView(condition);
		root.addView(textLayout, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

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
		participatedLayout.setVisibility(View.GONE);
		row.addView(participatedLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		return row;
	}
}
