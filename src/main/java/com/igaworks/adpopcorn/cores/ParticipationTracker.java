package com.igaworks.adpopcorn.cores;

import android.content.Context;

/** Campaign keys recorded as participated, kept in their own preferences file. */
public class ParticipationTracker {
	/**
	 * The tests write a key into this file to mark it as participated.
	 */
	public static final String PREFS_NAME = "participatedCampaigns";

	private static final ParticipationTracker instance = new ParticipationTracker();

	public static ParticipationTracker getInstance() {
		return instance;
	}

	public boolean isParticipated(Context context, String key) {
		// A key that was never stored reads as false.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
	}
}
