/*
 * Builds one item card as a view tree in code: a horizontal row with the card image and a badge
 * laid over its top left, the weight-one text column that RewardRowFactory.addTextColumn adds, and
 * a vertical cost block of two text views at the right. The ids set here are the ones the card
 * adapter finds views by, so changing an id means changing both sides.
 */
package com.igaworks.adpopcorn.activity.reward.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.DisplayUtils;

/** Builds one item card in code; ItemCardAdapter finds its views by the fixed ids 0 to 9. */
public class CardRowFactory {

	public static View createView(Context context, boolean showCheck) {
		// Eight density-independent pixels, truncated: density 1.5 gives 12, and the loop text's
		// side padding is half that, 6.
		int pad = (int) (8 * DisplayUtils.getDensity());
		LinearLayout root = new LinearLayout(context);
		root.setId(0);
		root.setOrientation(LinearLayout.HORIZONTAL);
		root.setGravity(Gravity.CENTER_VERTICAL);
		// Left padding is zero, so the image starts at the row's edge.
		root.setPadding(0, pad, pad, pad);

		// the new / hot badge lies over the image's top left corner
		FrameLayout imageFrame = new FrameLayout(context);
		ImageView image = new ImageView(context);
		image.setId(1);
		imageFrame.addView(image);
		ImageView badgeImage = new ImageView(context);
		badgeImage.setId(2);
		imageFrame.addView(badgeImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
		root.addView(imageFrame);

		// title (4), subtitle (5) and goal (6)
		RewardRowFactory.addTextColumn(root, pad, 3, 4, 5, 6);

		LinearLayout costLayout = new LinearLayout(context);
		costLayout.setId(7);
		costLayout.setOrientation(LinearLayout.VERTICAL);
		costLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView loopText = new TextView(context);
		loopText.setId(8);
		loopText.setPadding(pad / 2, 0, pad / 2, 0);
		costLayout.addView(loopText);
		TextView costText = new TextView(context);
		costText.setId(9);
		costText.setGravity(Gravity.CENTER);
		costLayout.addView(costText);
		root.addView(costLayout);
		return root;
	}
}
