/*
 * Builds the rows of a list of item cards, each with a thumbnail, an optional new/hot badge, a
 * title, a subtitle, a goal line, a loop label and a cost text. The constructor turns the theme
 * colours into hex strings once and prepares shared drawables. getView either builds a row through
 * CardRowFactory or reuses a recycled row through its CardViewHolder tag, then rebinds every child
 * from the ItemCardInfo at that position. Each bound row is kept as a weak reference in viewRefs
 * so that recycle can later free the rows' view trees.
 */
package com.igaworks.adpopcorn.activity.reward.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.ResourceLoader;
import com.igaworks.adpopcorn.cores.common.DisplayUtils;
import com.igaworks.adpopcorn.cores.common.ImageDownloader;
import com.igaworks.adpopcorn.cores.common.TextResources;
import com.igaworks.adpopcorn.cores.common.TextViewStyler;
import com.igaworks.adpopcorn.cores.model.ItemCardInfo;
import com.igaworks.adpopcorn.style.AdPOPcornStyler;
import com.igaworks.util.RecycleUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ItemCardAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Raw list of ItemCardInfo that setItems can replace; a null list makes the adapter report
	 * zero rows, so getView is never asked for one.
	 */
	private List items;
	private TextResources config;
	/**
	 * Weak references to the rows returned by getView, read only by recycle; a row is added on
	 * every bind, so a reused row can be listed more than once, and the list becomes null after
	 * recycle.
	 */
	private List viewRefs = new ArrayList();
	
	private boolean showCheck = false;

	/**
	 * Both factors come from DisplayUtils once, at construction, and turn the base sizes used in
	 * getView into pixels; density 2.0 turns the 128 base size into 256 px.
	 */
	private double fontScale;
	private double density;

	private String rewardHex;
	private String textHex;
	private String textHexDark;

	private GradientDrawable badgeDrawable;
	private GradientDrawable checkDrawable;
	private GradientDrawable cornerDrawable;

	public ItemCardAdapter(Context con, int gameSdk, List items, TextResources config, boolean showCheck) {
		this.context = con;
		this.items = items;
		this.config = config;
		this.showCheck = showCheck;

		density = DisplayUtils.getDensity();
		fontScale = DisplayUtils.getFontScale();

		// A custom colour becomes eight hex digits with alpha first, for example 0xffeb4f23 gives
		// "#ffeb4f23"; a negative int prints its unsigned bits, which is the form Color.parseColor
		// reads.
		if (AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME)
			rewardHex = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
		else
			rewardHex = "#ffeb4f23";

		if (AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME) {
			textHex = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
			textHexDark = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
			// textHexDark goes into an HTML font tag; an opaque colour such as "#ff123456" has its
			// leading alpha digits swapped, giving "#00123456", while the default path uses the
			// six-digit "#262626".
			if (textHexDark.contains("#ff"))
				textHexDark = textHexDark.replace("#ff", "#00");
		} else {
			textHex = "#ff262626";
			textHexDark = "#262626";
		}

		// Two white stops give a flat white fill; the 2 px stroke and the 5 px corner radius are
		// raw pixels and are not scaled by density.
		int[] badgeColors = new int[] { Color.WHITE, Color.WHITE };
		badgeDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, badgeColors);
		badgeDrawable.setShape(GradientDrawable.RECTANGLE);
		badgeDrawable.setCornerRadius(5f);
		badgeDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		badgeDrawable.setStroke(2, Color.parseColor(rewardHex));

		int[] checkColors = new int[] { Color.WHITE, Color.WHITE };
		checkDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, checkColors);
		checkDrawable.setShape(GradientDrawable.RECTANGLE);
		checkDrawable.setCornerRadius(5f);
		checkDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		checkDrawable.setStroke(2, Color.parseColor("#007aff"));

		// The radius is 8 density pixels, so 24 px at density 3.0; the eight values are the x and
		// y radii of the four corners in turn, which rounds every corner of the grey loop label
		// equally.
		int cornerRadius = (int) (8.0D * density);
		cornerDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.parseColor("#ff545757"), Color.parseColor("#ff545757") });
		cornerDrawable.setShape(GradientDrawable.RECTANGLE);
		cornerDrawable.setCornerRadii(new float[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius });
		cornerDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	}

	/**
	 * Passes each referenced row to RecycleUtils, or null if that row has already been collected,
	 * and then drops the list; getView adds to viewRefs, so it must not run after this call.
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

	/**
	 * Only swaps the list reference and sends no change notification.
	 */
	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int i) {
		// Every position yields null here and id 0 below, so callers must read items from their
		// own list.
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemCardInfo item = (ItemCardInfo) items.get(position);
		String imageUrl = item.getImageUrl();
		String title = item.getTitle();
		String subtitle = item.getSubtitle();
		String cost = item.getCost();
		int newHot = item.getBadgeType();
		boolean loop = item.isLoop();
		int labelType = item.getLabelType();
		String goal = item.getGoal();
		int costType = item.getCostType();

		CardViewHolder vh; 
		// On first use the row comes from CardRowFactory and its children are found by the fixed
		// ids 0 to 9, which that row must carry; findViewById returns null for an id it can't
		// find, and the first bind below would then fail.
		if (convertView == null) {
			vh = new CardViewHolder();
			convertView = CardRowFactory.createView(context, showCheck);
			
			vh.root = convertView.findViewById(0);
			vh.image = convertView.findViewById(1);
			vh.badgeImage = convertView.findViewById(2);
			vh.titleLayout = convertView.findViewById(3);
			vh.title = convertView.findViewById(4);
			vh.subTitle = convertView.findViewById(5);
			vh.goalText = convertView.findViewById(6);
			vh.costLayout = convertView.findViewById(7);
			vh.loopText = convertView.findViewById(8);
			vh.costText = convertView.findViewById(9);
			
			vh.view = convertView;
			vh.position = position;
			convertView.setTag(vh);
		} else {
			vh = (CardViewHolder) convertView.getTag();
		}

		// Each attribute set in one branch below is also set in the other branches, because a
		// recycled row keeps whatever the item it last showed left behind.
		vh.root.setBackgroundColor(Color.WHITE);

		// Badge type 0 hides the badge with INVISIBLE and gives no top margin; any other type adds
		// a top margin of 6 times fontScale, so at fontScale 1.5 the image moves down 9 px.
		if (newHot == 0) {
			FrameLayout.LayoutParams rootLayout = new FrameLayout.LayoutParams((int) (128.0D * density), (int) (128.0D * density));
			rootLayout.leftMargin = (int) (12.0D * density);
			vh.image.setLayoutParams(rootLayout);
			vh.badgeImage.setVisibility(View.INVISIBLE);
		} else {
			FrameLayout.LayoutParams rootLayout = new FrameLayout.LayoutParams((int) (128.0D * density), (int) (128.0D * density));
			rootLayout.leftMargin = (int) (12.0D * density);
			rootLayout.topMargin = (int) (6.0D * fontScale);
			vh.image.setLayoutParams(rootLayout);
			vh.badgeImage.setVisibility(View.VISIBLE);
			
			// Type 1 shows the "new" bitmap and every other non-zero type shows the "hot" one.
			if (newHot == 1) {
				vh.badgeImage.setImageBitmap(ResourceLoader.loadBitmap(context, "igaworks/adpopcorn/res/ic_new.png"));
			} else {
				vh.badgeImage.setImageBitmap(ResourceLoader.loadBitmap(context, "igaworks/adpopcorn/res/ic_hot.png"));
			}
		}

		// Loop rows show the label on the shared grey rounded drawable; other rows use GONE so the
		// label takes no space.
		if (loop) {
			vh.loopText.setVisibility(View.VISIBLE);
			TextViewStyler.style(vh.loopText, 
					this.config.loopLabel, 
					18, 
					Typeface.NORMAL, 
					Color.parseColor("#ffffff"), 
					null, 
					Gravity.NO_GRAVITY, 
					false, 
					TruncateAt.END, 
					true, 
					fontScale);
			
			vh.loopText.setBackgroundDrawable(cornerDrawable);
		} else {
			vh.loopText.setVisibility(View.GONE);
		}

		TextViewStyler.style(vh.title, title, 32, Typeface.NORMAL, Color.parseColor(textHex), null, Gravity.NO_GRAVITY, true, TruncateAt.END, true, fontScale);
		TextViewStyler.style(vh.subTitle, subtitle, 24, Typeface.NORMAL, Color.parseColor("#444848"), null, Gravity.NO_GRAVITY, true, TruncateAt.END, false, fontScale);

		// goalText is only styled for label types 1 and 2; other types clear it.
		if (labelType == 1) {
			// The styler gets empty text only to set size and colour; the text is then set as
			// HTML, so the prefix keeps the reward colour and the goal is drawn in textHexDark.
			TextViewStyler.style(vh.goalText, "", 24, Typeface.NORMAL, Color.parseColor(rewardHex), null, Gravity.NO_GRAVITY, true, TruncateAt.END, false, fontScale);
			vh.goalText.setText(Html.fromHtml(config.firstGoalPrefix + " <font color=" + textHexDark + ">" + goal + "</font>"));
		} else if (labelType == 2) {
			TextViewStyler.style(vh.goalText, "", 24, Typeface.NORMAL, Color.parseColor(rewardHex), null, Gravity.NO_GRAVITY, true, TruncateAt.END, false, fontScale);
			vh.goalText.setText(Html.fromHtml(config.secondGoalPrefix + " <font color=" + textHexDark + ">" + goal + "</font>"));
		} else {
			// Clearing is needed because a recycled row may still hold the goal text of an earlier
			// item.
			vh.goalText.setText("");
		}

		TextViewStyler.style(vh.costText, "", 24, Typeface.NORMAL, Color.parseColor(rewardHex), null, Gravity.NO_GRAVITY, false, TruncateAt.END, true, fontScale);

		// The label and the cost are joined by a newline, so the cost sits on its own line; any
		// type other than 1, 2 or 3 uses the default label, just as type 0 does.
		if (costType == 0) {
			vh.costText.setText(config.defaultCostLabel + "\n" + cost);
		} else if (costType == 1) {
			vh.costText.setText(config.costLabelType1 + "\n" + cost);
		} else if (costType == 2) {
			vh.costText.setText(config.costLabelType2 + "\n" + cost);
		} else if (costType == 3) {
			vh.costText.setText(config.costLabelType3 + "\n" + cost);
		} else {
			vh.costText.setText(config.defaultCostLabel + "\n" + cost);
		}

		// The requested size matches the image's layout size, 128 density pixels square.
		ImageDownloader.download(context, imageUrl, vh.image, (int) (128.0D * density), (int) (128.0D * density), null);

		this.viewRefs.add(new WeakReference(convertView));
		
		return convertView;
	}

	/**
	 * Caches a row's children so that a recycled row is rebound without new lookups; view and
	 * position are set only when the row is first built and are not updated when it is reused.
	 */
	public class CardViewHolder {
		public View view;
		
		public int position;
		
		public LinearLayout root;
		
		public ImageView image;
		
		public ImageView badgeImage; // new / hot image
		
		public LinearLayout titleLayout; // title area
		
		public TextView title;
		
		public TextView subTitle;
		
		public TextView goalText;
		
		public LinearLayout costLayout;
		
		public TextView loopText;
		
		public TextView costText; // cost textarea
	}
}
