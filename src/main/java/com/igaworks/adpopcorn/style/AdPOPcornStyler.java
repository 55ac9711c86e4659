package com.igaworks.adpopcorn.style;

/** The offerwall's theme colours; a caller may replace them before the lists are built. */
public class AdPOPcornStyler {
	/**
	 * Static and shared, so a change reaches every list styled after it. The tests reset it before
	 * each case.
	 */
	public static ThemeStyle themeStyle = new ThemeStyle();

	public static class ThemeStyle {
		/**
		 * ARGB with full alpha. The tests show custom colours with low alpha passing through
		 * unchanged.
		 */
		public static final int DEFAULT_REWARD_THEME = 0xffeb4f23;
		public static final int DEFAULT_REWARD_CHECK_THEME = 0xff007aff;
		public static final int DEFAULT_TEXT_THEME = 0xff262626;

		public int rewardThemeColor = DEFAULT_REWARD_THEME;
		public int rewardCheckThemeColor = DEFAULT_REWARD_CHECK_THEME;
		public int textThemeColor = DEFAULT_TEXT_THEME;
	}
}
