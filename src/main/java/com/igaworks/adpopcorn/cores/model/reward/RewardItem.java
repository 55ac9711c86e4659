/*
 * Holds one granted reward's campaign key and name, item name, RTID, client verify value and
 * quantity. All of them are fixed by the constructor and read back through getters, and nothing
 * here changes them after that.
 */
package com.igaworks.adpopcorn.cores.model.reward;

import android.content.Context;

/** One reward the server grants, as the reward list response gives it. */
public class RewardItem {
	private String campaignKey;
	private String campaignName;
	private String itemName;
	private String rtid;
	private String clientVerify;
	private int quantity;

	public RewardItem(Context context, String campaignKey, String campaignName, String itemName, String rtid,
			String clientVerify, int quantity) {
		this.campaignKey = campaignKey;
		this.campaignName = campaignName;
		this.itemName = itemName;
		this.rtid = rtid;
		this.clientVerify = clientVerify;
		this.quantity = quantity;
	}

	public String getCampaignKey() {
		return campaignKey;
	}

	public String getCampaignName() {
		return campaignName;
	}

	public String getItemName() {
		return itemName;
	}

	public String getRTID() {
		return rtid;
	}

	public String getClientVerify() {
		return clientVerify;
	}

	public int getQuantity() {
		return quantity;
	}
}
