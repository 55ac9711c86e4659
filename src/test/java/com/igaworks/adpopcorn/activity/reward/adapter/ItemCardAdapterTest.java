/*
 * Checks how the item card adapter fills, reuses and recycles card views built by CardRowFactory,
 * reading each field by the factory's fixed ids. Each test builds its own adapter over cards from
 * card(), and the theme is reset first because one test changes the shared static theme.
 */
package com.igaworks.adpopcorn.activity.reward.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.TextResources;
import com.igaworks.adpopcorn.cores.model.ItemCardInfo;
import com.igaworks.adpopcorn.style.AdPOPcornStyler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ItemCardAdapterTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final TextResources texts = new TextResources();

	@Before
	public void resetTheme() {
		AdPOPcornStyler.themeStyle = new AdPOPcornStyler.ThemeStyle();
	}

	/**
	 * Every card gets the subtitle title plus " pack", cost "120" and goal "Level 5", so tests
	 * vary only cost type, badge, loop and label type.
	 */
	private static ItemCardInfo card(String title, int costType, int badgeType, boolean loop, int labelType) {
		return new ItemCardInfo(ListHost.IMAGE_URL, title, title + " pack", "120", costType, badgeType, loop, labelType, "Level 5");
	}

	private ItemCardAdapter adapter(ItemCardInfo... cards) {
		return new ItemCardAdapter(context, 0, Arrays.asList(cards), texts, false);
	}

	private static String text(View card, int id) {
		return ((TextView) card.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsEachCardWithBadgeLoopGoalCostAndImage() throws Exception {
		// The three cards cover cost types 0 to 2, badge types 0 to 2, loop off and on, and label
		// types 1, 2 and 0.
		ListView list = ListHost.show(adapter(card("Sword", 0, 0, false, 1), card("Shield", 1, 1, true, 2),
				card("Potion", 2, 2, false, 0)));

		assertEquals(3, list.getChildCount());
		View sword = list.getChildAt(0), shield = list.getChildAt(1), potion = list.getChildAt(2);
		// Badge type 0 hides the badge as INVISIBLE, while a card without loop has its loop text
		// GONE.
		assertEquals(View.INVISIBLE, sword.findViewById(2).getVisibility());
		assertEquals(0xff43a047, ListHost.shownColour((ImageView) shield.findViewById(2)));
		assertEquals(0xffe53935, ListHost.shownColour((ImageView) potion.findViewById(2)));
		assertEquals(View.GONE, sword.findViewById(8).getVisibility());
		assertEquals(View.VISIBLE, shield.findViewById(8).getVisibility());
		assertEquals("Repeat", text(shield, 8));
		assertEquals("Sword", text(sword, 4));
		assertEquals("Sword pack", text(sword, 5));
		assertEquals("Goal Level 5", text(sword, 6));
		assertEquals("Next goal Level 5", text(shield, 6));
		// The cost text is the label for the cost type, a line break, then the cost.
		assertEquals("Cost\n120", text(sword, 9));
		assertEquals("Coins\n120", text(shield, 9));
		assertEquals("Gems\n120", text(potion, 9));
		// The card image comes from a background download, so loadedColour polls the main looper
		// until the image is set.
		assertEquals(0xff43a047, ListHost.loadedColour((ImageView) sword.findViewById(1)));
	}

	@Test
	public void reusedCardTakesNewCostLabelAndLosesOldGoal() {
		// The second card's cost type 9 is outside 1 to 3, and its label type 0 has no goal.
		ItemCardAdapter adapter = adapter(card("Sword", 3, 1, true, 1), card("Shield", 9, 0, false, 0));
		View card = adapter.getView(0, null, null);
		assertEquals("Points\n120", text(card, 9));

		// Passing the first card's view as convertView checks that every field from the first card
		// is reset, not just the ones the second card sets.
		adapter.getView(1, card, null);

		assertEquals("Cost\n120", text(card, 9));
		assertEquals("", text(card, 6));
		assertEquals(View.GONE, card.findViewById(8).getVisibility());
		assertEquals(View.INVISIBLE, card.findViewById(2).getVisibility());
	}

	@Test
	public void customThemeColoursWithLowAlphaAreUsed() {
		// Alphas as low as 0x0a and 0x05 must reach the views unchanged.
		AdPOPcornStyler.themeStyle.rewardThemeColor = 0x0a123456;
		AdPOPcornStyler.themeStyle.textThemeColor = 0x05112233;

		View card = adapter(card("Sword", 0, 0, false, 0)).getView(0, null, null);

		assertEquals(0x05112233, ((TextView) card.findViewById(4)).getCurrentTextColor());
		assertEquals(0x0a123456, ((TextView) card.findViewById(9)).getCurrentTextColor());
	}

	@Test
	public void setItemsReplacesListAndRecycleDropsCardImages() {
		ItemCardAdapter adapter = adapter(card("Sword", 0, 1, false, 0));
		// setItems replaces the list instead of appending to it: one card before, two after.
		adapter.setItems(Arrays.asList(card("Bow", 0, 2, false, 0), card("Arrow", 0, 0, false, 0)));
		assertEquals(2, adapter.getCount());
		View card = adapter.getView(0, null, null);
		assertEquals("Bow", text(card, 4));

		adapter.recycle();

		assertNull(((ImageView) card.findViewById(2)).getDrawable());
	}
}
