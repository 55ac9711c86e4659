/*
 * Checks how the reward list adapter fills rows from RewardRowFactory: the caption from the
 * condition JSON, the price text and its prefix, the play icon, the participation badge or
 * overlay, the price text size, theme colours, view reuse and recycling. Participation state comes
 * from two preference files, participateFlag and the tracker's own, written directly before the
 * adapter is built.
 */
package com.igaworks.adpopcorn.activity.reward.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.ParticipationTracker;
import com.igaworks.adpopcorn.cores.common.DisplayUtils;
import com.igaworks.adpopcorn.cores.common.TextResources;
import com.igaworks.adpopcorn.cores.model.RewardInfo;
import com.igaworks.adpopcorn.style.AdPOPcornStyler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardListAdapterTest {
	/**
	 * The row's caption is this JSON's RewardCondition value, "Install and open".
	 */
	private static final String CONDITION = "{\"RewardCondition\":\"Install and open\"}";
	private final Context context = RuntimeEnvironment.getApplication();
	private final TextResources texts = new TextResources();

	/**
	 * themeStyle is static and one test changes it, so each test starts from a fresh default.
	 */
	@Before
	public void resetTheme() {
		AdPOPcornStyler.themeStyle = new AdPOPcornStyler.ThemeStyle();
	}

	private static RewardInfo reward(String key, String price, int category, List prizes) {
		return new RewardInfo(key, "Reward " + key, ListHost.IMAGE_URL, price, category, CONDITION, prizes);
	}

	private RewardListAdapter adapter(RewardInfo... rewards) {
		return new RewardListAdapter(context, 0, Arrays.asList(rewards), texts, false);
	}

	private static TextView text(View row, int id) {
		return (TextView) row.findViewById(id);
	}

	/**
	 * Expected text size is px times the system font scale, truncated to whole pixels; at scale
	 * 1.0, 24 gives 24.
	 */
	private static float scaled(int px) {
		return (int) (px * DisplayUtils.getFontScale());
	}

	@Test
	public void listShowsEachRewardWithCaptionPriceAndThumbnail() throws Exception {
		// Prizes of one, none and two entries: only the one-entry row shows its bare price. Among
		// these rows, only category 16 shows the play icon.
		ListView list = ListHost.show(adapter(
				reward("a", "500", 1, Collections.singletonList("gold")),
				reward("b", "300", 16, null),
				reward("c", "20", 3, Arrays.asList("gold", "gem"))));

		assertEquals(3, list.getChildCount());
		View first = list.getChildAt(0);
		assertEquals("Reward a", text(first, 4).getText().toString());
		assertEquals("Install and open", text(first, 5).getText().toString());
		assertEquals("500", text(first, 7).getText().toString());
		assertEquals("Up to 300", text(list.getChildAt(1), 7).getText().toString());
		assertEquals("Up to 20", text(list.getChildAt(2), 7).getText().toString());
		assertEquals(View.GONE, first.findViewById(2).getVisibility());
		ImageView play = (ImageView) list.getChildAt(1).findViewById(2);
		assertEquals(View.VISIBLE, play.getVisibility());
		assertEquals(0xff1565c0, ListHost.shownColour(play));
		assertEquals(0xff43a047, ListHost.loadedColour((ImageView) first.findViewById(1)));
	}

	@Test
	public void participatedRewardsShowCheckBadgeUnlessTrackerHasThemAsOverlay() {
		// participateFlag marks a to d, the tracker's file marks only d, and e is marked nowhere.
		context.getSharedPreferences("participateFlag", 0).edit().putBoolean("a", true).putBoolean("b", true)
				.putBoolean("c", true).putBoolean("d", true).commit();
		context.getSharedPreferences(ParticipationTracker.PREFS_NAME, 0).edit().putBoolean("d", true).commit();
		RewardListAdapter adapter = adapter(reward("a", "500", 7, null), reward("b", "500", 25, null),
				reward("c", "500", 23, null), reward("d", "500", 7, null), reward("e", "500", 7, null));

		// Flagged rows show a padded label in place of the price: categories 7 and 23 give
		// participatedText and 25 gives the alternate text. Category 23 also takes the check theme
		// colour.
		assertEquals(" Joined ", text(adapter.getView(0, null, null), 7).getText().toString());
		assertEquals(" Installed ", text(adapter.getView(1, null, null), 7).getText().toString());
		TextView checked = text(adapter.getView(2, null, null), 7);
		assertEquals(" Joined ", checked.getText().toString());
		assertEquals(0xff007aff, checked.getCurrentTextColor());
		// A tracked key wins over the flag: the price stays and the whole-row overlay is shown
		// instead.
		View tracked = adapter.getView(3, null, null);
		assertEquals("Up to 500", text(tracked, 7).getText().toString());
		assertEquals(View.VISIBLE, tracked.findViewById(8).getVisibility());
		assertEquals(0xb3d9d9d9, ((ColorDrawable) tracked.findViewById(8).getBackground()).getColor());
		assertEquals("Up to 500", text(adapter.getView(4, null, null), 7).getText().toString());
	}

	@Test
	public void longPricesShrinkAndMissingPriceLeavesNoBadge() {
		// Cases by price length and prizes: 8 digits with one prize gives size 24 and 9 digits
		// gives 20. Without prizes, 2 digits gives 22 and 7 digits gives 20. An empty price gives
		// no text and no background.
		List one = Collections.singletonList("gold");
		RewardListAdapter adapter = adapter(reward("a", "12345678", 1, one), reward("b", "123456789", 1, one),
				reward("c", "12", 1, null), reward("d", "1234567", 1, null), reward("e", "", 1, null));

		assertEquals(scaled(24), text(adapter.getView(0, null, null), 7).getTextSize(), 0);
		assertEquals(scaled(20), text(adapter.getView(1, null, null), 7).getTextSize(), 0);
		assertEquals(scaled(22), text(adapter.getView(2, null, null), 7).getTextSize(), 0);
		assertEquals(scaled(20), text(adapter.getView(3, null, null), 7).getTextSize(), 0);
		TextView none = text(adapter.getView(4, null, null), 7);
		assertEquals("", none.getText().toString());
		assertNull(none.getBackground());
	}

	@Test
	public void reusedRowIsRestyledForItsNewReward() {
		// Marking a in the tracker makes the first row show its overlay, so reuse must hide it
		// again.
		context.getSharedPreferences(ParticipationTracker.PREFS_NAME, 0).edit().putBoolean("a", true).commit();
		RewardListAdapter adapter = adapter(reward("a", "500", 16, null),
				new RewardInfo("b", "Reward b", ListHost.IMAGE_URL, "", 1, "no caption", null));
		View row = adapter.getView(0, null, null);

		// A given convertView is returned as is, restyled for the new reward.
		assertSame(row, adapter.getView(1, row, null));

		assertEquals("Reward b", text(row, 4).getText().toString());
		assertEquals("", text(row, 5).getText().toString());
		assertEquals(View.GONE, row.findViewById(2).getVisibility());
		assertEquals(View.GONE, row.findViewById(8).getVisibility());
		assertNull(row.findViewById(7).getBackground());
	}

	@Test
	public void customThemeColoursWithLowAlphaAreUsed() {
		// Alphas as low as 0x0a and 0x05 must reach the views unchanged.
		AdPOPcornStyler.themeStyle.rewardThemeColor = 0x0a123456;
		AdPOPcornStyler.themeStyle.textThemeColor = 0x05112233;

		View row = adapter(reward("a", "500", 1, null)).getView(0, null, null);

		assertEquals(0x05112233, text(row, 4).getCurrentTextColor());
		assertEquals(0x0a123456, text(row, 7).getCurrentTextColor());
	}

	@Test
	public void nullListIsEmptyAndRecycleDropsRowImages() {
		// A null reward list counts as empty.
		assertEquals(0, new RewardListAdapter(context, 0, null, texts, false).getCount());
		RewardListAdapter adapter = adapter(reward("a", "500", 16, null));
		View row = adapter.getView(0, null, null);
		// Category 16 sets the play icon drawable, which gives recycle something to drop.
		assertTrue(((ImageView) row.findViewById(2)).getDrawable() != null);

		adapter.recycle();

		assertNull(((ImageView) row.findViewById(2)).getDrawable());
		assertNull(row.findViewById(7).getBackground());
	}
}
