/*
 * Builds the rows of a reward list, each with a thumbnail, an optional play icon, a name, a
 * condition caption, a price or "participated" badge and a grey overlay for rewards already taken
 * part in. The constructor fixes the reward, check and text colours from the theme and builds two
 * outlined badge drawables. getView builds a row through RewardRowFactory or reuses one through
 * its RewardViewHolder tag and rebinds it from the RewardInfo at that position. Participation
 * comes from two sources, ParticipationTracker and the "participateFlag" shared preferences, and
 * the two together decide between the overlay, the price and the participated badge.
 */
package com.igaworks.adpopcorn.activity.reward.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.ParticipationTracker;
import com.igaworks.adpopcorn.cores.ResourceLoader;
import com.igaworks.adpopcorn.cores.common.DisplayUtils;
import com.igaworks.adpopcorn.cores.common.ImageDownloader;
import com.igaworks.adpopcorn.cores.common.TextResources;
import com.igaworks.adpopcorn.cores.common.TextViewStyler;
import com.igaworks.adpopcorn.cores.model.RewardInfo;
import com.igaworks.adpopcorn.cores.parser.ValueParser;
import com.igaworks.adpopcorn.style.AdPOPcornStyler;
import com.igaworks.util.RecycleUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RewardListAdapter extends BaseAdapter {
	private Context context;
	private List rewards;
	private TextResources config;
	/**
	 * Weak references to the rows returned by getView, read only by recycle; a row is added on
	 * every bind, so a reused row can be listed more than once, and the list becomes null after
	 * recycle.
	 */
	private List viewRefs = new ArrayList();
	
	private boolean showCheck = false; 
	private double fontScale;
	private double density;

	private String rewardHex;
	private String checkHex;
	private String textHex;

	private GradientDrawable rewardBadgeDrawable;
	private GradientDrawable checkBadgeDrawable;

	public RewardListAdapter(Context con, int gameSdk, List rewards, TextResources config, boolean showCheck) {
		this.context = con;
		this.rewards = rewards;
		this.config = config;
		this.showCheck = showCheck;

		// A custom reward theme colour is turned into an "#aarrggbb" string of eight digits.
		if (AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME)
			rewardHex = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
		else
			rewardHex = "#ffeb4f23";

		// The check colour defaults to "#ff007aff" and is used for the participated text and its
		// outline.
		if (AdPOPcornStyler.themeStyle.rewardCheckThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_CHECK_THEME)
			checkHex = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardCheckThemeColor);
		else
			checkHex = "#ff007aff";

		if (AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME)
			textHex = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
		else
			textHex = "#ff262626";

		// Both badges are white with a 2 px outline and 5 px corners in raw pixels; the reward
		// badge frames prices in the reward colour and the check badge frames the participated
		// text in the check colour.
		int[] badgeColors = new int[] { Color.WHITE, Color.WHITE };
		rewardBadgeDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, badgeColors);
		rewardBadgeDrawable.setShape(GradientDrawable.RECTANGLE);
		rewardBadgeDrawable.setCornerRadius(5f);
		rewardBadgeDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		rewardBadgeDrawable.setStroke(2, Color.parseColor(rewardHex));

		int[] checkBadgeColors = new int[] { Color.WHITE, Color.WHITE };
		checkBadgeDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, checkBadgeColors);
		checkBadgeDrawable.setShape(GradientDrawable.RECTANGLE);
		checkBadgeDrawable.setCornerRadius(5f);
		checkBadgeDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		checkBadgeDrawable.setStroke(2, Color.parseColor(checkHex));

		// density sizes the thumbnail and fontScale is passed to each text style in getView.
		density = DisplayUtils.getDensity();
		fontScale = DisplayUtils.getFontScale();
	}

	/**
	 * Passes each referenced row to RecycleUtils, or null if it has already been collected, then
	 * drops the list; getView adds to viewRefs, so it must not run after this call.
	 */
	public void recycle() {
		// Any exception is swallowed, so a failure partway leaves the later rows unrecycled and
		// viewRefs uncleared.
		try {
			if (this.viewRefs != null) {
				Iterator iter = this.viewRefs.iterator();

				while (iter.hasNext()) {
					WeakReference ref = (WeakReference) iter.next();
					RecycleUtils.recursiveRecycle((View) ref.get());
				}

				this.viewRefs.clear();
				this.viewRefs = null;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public int getCount() {
		return rewards == null ? 0 : rewards.size();
	}

	@Override
	public Object getItem(int i) {
		// Every position yields null here and id 0 below, so callers must read rewards from their
		// own list.
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		RewardInfo r = (RewardInfo) rewards.get(position);
		String rewardThumb = r.getThumbnailUrl();
		String rewardName = r.getName();
		String rewardPrice = r.getPrice();
		int rewardCategory = r.getCategory();
		String rewardKey = r.getKey();
		// The caption for the condition line is ValueParser's result for the condition under the
		// "RewardCondition" key.
		String captionPrefix = ValueParser.parse(r.getCondition(), "RewardCondition");

		// anything but exactly one prize gets the reward prefix in front of the price
		boolean notSinglePrize = !(r.getPrizes() != null && r.getPrizes().size() == 1);

		RewardViewHolder vh; 
		// On first use the row comes from RewardRowFactory and its children are found by the fixed
		// ids 0 to 8, which that row must carry.
		if (convertView == null) {
			vh = new RewardViewHolder();
			
			convertView = RewardRowFactory.createView(context, showCheck, true);
			
			vh.root = convertView.findViewById(0);
			vh.image = convertView.findViewById(1);
			vh.playImage = convertView.findViewById(2);
			vh.textLayout = convertView.findViewById(3);
			vh.name = convertView.findViewById(4);
			vh.condition = convertView.findViewById(5);
			vh.priceLayout = convertView.findViewById(6);
			vh.price = convertView.findViewById(7);
			vh.participatedLayout = convertView.findViewById(8);
			
			vh.view = convertView;
			vh.position = position;
			convertView.setTag(vh);
		} else {
			vh = (RewardViewHolder) convertView.getTag();
		}

		// participated holds the tracker's answer and isParticipated the preference flag; they are
		// kept apart because the participated badge appears only when the flag is set and the
		// tracker says no.
		boolean participated = false;
		
		if (ParticipationTracker.getInstance().isParticipated(context, rewardKey)) {
			// The overlay's alpha is 0xb3, 179 of 255, so it covers about 70 percent of the row
			// beneath it.
			vh.participatedLayout.setBackgroundColor(Color.parseColor("#b3d9d9d9"));
			vh.participatedLayout.setVisibility(View.VISIBLE);
			participated = true;
		} else {
			vh.participatedLayout.setVisibility(View.GONE);
		}

		// Backgrounds are reset on every bind because a recycled row keeps those of its earlier
		// item.
		vh.textLayout.setBackgroundColor(Color.TRANSPARENT);
		vh.root.setBackgroundColor(Color.parseColor("#ffffff"));

		TextViewStyler.style(vh.name, rewardName, 32, Typeface.NORMAL, Color.parseColor(textHex), null, Gravity.NO_GRAVITY, true, TruncateAt.END, true, fontScale);
		TextViewStyler.style(vh.condition, captionPrefix, 24, Typeface.NORMAL, Color.parseColor("#444848"), null, Gravity.NO_GRAVITY, true, TruncateAt.END, false, fontScale);

		String participatedString = "";
		boolean isParticipated = false;
		// Only category 16 shows the play icon, and the bitmap is loaded again on every bind.
		if (rewardCategory == 16) {
			vh.playImage.setVisibility(View.VISIBLE);
			vh.playImage.setImageBitmap(ResourceLoader.loadBitmap(context, "igaworks/adpopcorn/res/ic_play.png"));
		} else {
			vh.playImage.setVisibility(View.GONE);
		}

		// Categories 7, 23 and 25 read the same preference, keyed by the reward key and false by
		// default; 7 and 23 use participatedText and 25 uses alternateParticipatedText, while
		// every other category leaves isParticipated false.
		if (rewardCategory == 7 || rewardCategory == 23) {
			isParticipated = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE).getBoolean(rewardKey, false);

			if (isParticipated) {
				participatedString = this.config.participatedText;
			}
		}
		
		if (rewardCategory == 25) {
			isParticipated = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE).getBoolean(rewardKey, false);

			if (isParticipated) {
				participatedString = this.config.alternateParticipatedText;
			}
		}

		// The participated text gets a space on each side inside the check-coloured outline; when
		// the tracker also reports participation, this branch is skipped and the price shows under
		// the overlay.
		if (isParticipated && !participated) {
			TextViewStyler.style(vh.price, " " + participatedString + " ", 26, Typeface.NORMAL, Color.parseColor(checkHex), null, Gravity.NO_GRAVITY, false, TruncateAt.END, true, fontScale);
			vh.price.setBackgroundDrawable(checkBadgeDrawable);
		} else if (rewardPrice != null && rewardPrice.length() != 0) {
			// With the prefix the base size is 24, 9 or more characters drop to 20 times the font
			// scale in px and exactly 8 drop to 22; at scale 2.0 a string of 10 characters is set
			// to 40 px.
			if (notSinglePrize) {
				String prefixedPrice = this.config.rewardPrefix + rewardPrice;
				TextViewStyler.style(vh.price, prefixedPrice, 24, Typeface.NORMAL, Color.parseColor(rewardHex), null, Gravity.NO_GRAVITY, true, TruncateAt.END, true, fontScale);
				if ((prefixedPrice != null) && (prefixedPrice.length() >= 9)) {
					vh.price.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20.0D * DisplayUtils.getFontScale()));
				} else if ((prefixedPrice != null) && (prefixedPrice.length() > 7)) {
					vh.price.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (22.0D * DisplayUtils.getFontScale()));
				}
			} else {
				// Without the prefix the base size is 26, 9 or more characters drop to 20 times
				// fontScale and exactly 8 drop to 24, while shorter prices keep the size the
				// styler set.
				TextViewStyler.style(vh.price, rewardPrice, 26, Typeface.NORMAL, Color.parseColor(rewardHex), null, Gravity.NO_GRAVITY, false, TruncateAt.END, true, fontScale);
				if ((rewardPrice != null) && (rewardPrice.length() >= 9)) {
					vh.price.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20.0D * fontScale));
				} else if ((rewardPrice != null) && (rewardPrice.length() > 7)) {
					vh.price.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (24.0D * fontScale));
				}
			}

			vh.price.setBackgroundDrawable(rewardBadgeDrawable);
		} else {
			TextViewStyler.style(vh.price,
					"",
					24,
					Typeface.NORMAL, Color.parseColor(rewardHex), null, Gravity.NO_GRAVITY, true, TruncateAt.END,
					true, fontScale);

			vh.price.setBackgroundDrawable(null);
		}

		// The image view's tag is set to this row's thumbnail URL before the download of a 128
		// density-pixel square starts.
		vh.image.setTag(rewardThumb);
		ImageDownloader.download(context, rewardThumb, vh.image, (int) (128 * density), (int) (128 * density), null);

		this.viewRefs.add(new WeakReference(convertView));
		
		return convertView;
	}

	/**
	 * Caches a row's children so that a recycled row is rebound without new lookups; view and
	 * position are set only when the row is first built and are not updated when it is reused.
	 */
	public class RewardViewHolder {
		public View view;
		
		public int position;
		
		public LinearLayout root;
		
		public ImageView image;
		
		public ImageView playImage;
		
		public LinearLayout textLayout; // list texts
		
		public TextView name;
		
		public TextView condition;
		
		public LinearLayout priceLayout;
		
		public TextView price; // price textarea
		
		public LinearLayout participatedLayout;
	}
}
