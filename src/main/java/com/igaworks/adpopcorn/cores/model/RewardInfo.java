/*
 * Holds one reward row's values, set once in the constructor and read only through getters.
 */
package com.igaworks.adpopcorn.cores.model;

import java.util.List;

/** One reward of the offerwall's reward list. */
public class RewardInfo {
	private String key;
	private String name;
	private String thumbnailUrl;
	private String price;
	/**
	 * In the list test, category 16 is the one that shows the play icon.
	 */
	private int category;
	private String condition;
	/**
	 * A raw list; in the list test one entry shows the bare price, while null or two entries add
	 * the "Up to" prefix.
	 */
	private List prizes;

	public RewardInfo(String key, String name, String thumbnailUrl, String price, int category, String condition, List prizes) {
		this.key = key;
		this.name = name;
		this.thumbnailUrl = thumbnailUrl;
		this.price = price;
		this.category = category;
		this.condition = condition;
		this.prizes = prizes;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public String getPrice() {
		return price;
	}

	public int getCategory() {
		return category;
	}

	/** A JSON object text; its "RewardCondition" is the row's caption. */
	public String getCondition() {
		return condition;
	}

	public List getPrizes() {
		return prizes;
	}
}
