package com.google.android.gms.gcm;

/** Stand-in for Google Cloud Messaging's client class: only the token scope. */
public class GoogleCloudMessaging {
	public static final String INSTANCE_ID_SCOPE = "GCM";
}
