package com.igaworks.adpopcorn.cores.parser;

import org.json.JSONException;
import org.json.JSONObject;

public class ValueParser {

	/** The value under key in a JSON object text; empty when the text is no such object or lacks the key. */
	public static String parse(String text, String key) {
		if (text == null)
			return "";
		try {
			// optString gives empty for a missing key and the text form of a value that is not a
			// string.
			return new JSONObject(text).optString(key);
		} catch (JSONException e) {
			return "";
		}
	}
}
