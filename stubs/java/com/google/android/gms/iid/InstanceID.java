package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Google's instance id client, working on the device alone: a token is a random id,
 * kept per sender and scope until it is deleted.
 */
public class InstanceID {
	private final SharedPreferences tokens;

	private InstanceID(Context context) {
		tokens = context.getSharedPreferences("InstanceID", Context.MODE_PRIVATE);
	}

	public static InstanceID getInstance(Context context) {
		return new InstanceID(context);
	}

	public String getToken(String authorizedEntity, String scope) throws IOException {
		String key = key(authorizedEntity, scope);
		String token = tokens.getString(key, null);
		if (token == null) {
			// Made locally; the real client fetches tokens from Google's servers.
			token = UUID.randomUUID().toString();
			tokens.edit().putString(key, token).commit();
		}
		return token;
	}

	public void deleteToken(String authorizedEntity, String scope) throws IOException {
		tokens.edit().remove(key(authorizedEntity, scope)).commit();
	}

	private static String key(String authorizedEntity, String scope) throws IOException {
		if (authorizedEntity == null || authorizedEntity.isEmpty())
			throw new IOException("INVALID_SENDER");
		return authorizedEntity + "|" + scope;
	}
}
