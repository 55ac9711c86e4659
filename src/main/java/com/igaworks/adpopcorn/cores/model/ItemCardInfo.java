/*
 * Holds one item card's values, set once in the constructor and only read back through getters;
 * the int fields are codes whose meanings the getters' notes give.
 */
package com.igaworks.adpopcorn.cores.model;

/** One item card of the offerwall. */
public class ItemCardInfo {
	private String imageUrl;
	private String title;
	private String subtitle;
	private String cost;
	/**
	 * A code outside 1 to 3, such as 9 in the adapter test, gets the default cost label.
	 */
	private int costType;
	private int badgeType;
	private boolean loop;
	private int labelType;
	/**
	 * Shown after the first or second goal prefix, as "Goal Level 5"; a label type without a goal
	 * leaves the goal text empty.
	 */
	private String goal;

	public ItemCardInfo(String imageUrl, String title, String subtitle, String cost, int costType, int badgeType,
			boolean loop, int labelType, String goal) {
		this.imageUrl = imageUrl;
		this.title = title;
		this.subtitle = subtitle;
		this.cost = cost;
		this.costType = costType;
		this.badgeType = badgeType;
		this.loop = loop;
		this.labelType = labelType;
		this.goal = goal;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getCost() {
		return cost;
	}

	/** 0 default, 1 to 3 the other cost labels. */
	public int getCostType() {
		return costType;
	}

	/** 0 none, 1 new, other hot. */
	public int getBadgeType() {
		return badgeType;
	}

	public boolean isLoop() {
		return loop;
	}

	/** 1 first goal, 2 second goal, other no goal. */
	public int getLabelType() {
		return labelType;
	}

	public String getGoal() {
		return goal;
	}
}
