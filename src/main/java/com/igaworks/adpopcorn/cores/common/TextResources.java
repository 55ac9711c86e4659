package com.igaworks.adpopcorn.cores.common;

/** The labels the offerwall lists show; a caller may replace any of them. */
public class TextResources {
	/**
	 * The tests see this with one space on each side, as " Joined ".
	 */
	public String participatedText = "Joined";
	/**
	 * The tests show it for category 25.
	 */
	public String alternateParticipatedText = "Installed";
	public String rewardPrefix = "Up to ";
	public String loopLabel = "Repeat";
	public String firstGoalPrefix = "Goal";
	public String secondGoalPrefix = "Next goal";
	/**
	 * Used for cost type 0 and for any type outside 1 to 3, such as type 9 in the tests.
	 */
	public String defaultCostLabel = "Cost";
	public String costLabelType1 = "Coins";
	public String costLabelType2 = "Gems";
	public String costLabelType3 = "Points";
}
