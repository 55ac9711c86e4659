/*
 * Handles token refresh by deferring entirely to the library's default behaviour.
 */
package com.pelreren.util.gcm;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {

	@Override
	public void onTokenRefresh() {
		super.onTokenRefresh();
	}

}
