// Stand-in for the location polling library: its parameters, written into a Bundle for the poller's intent.
package com.commonsware.cwac.locpoll;

import android.content.Intent;
import android.os.Bundle;

public class LocationPollerParameter {
	static final String KEY_INTENT = "com.commonsware.cwac.locpoll.EXTRA_INTENT";
	static final String KEY_PROVIDERS = "com.commonsware.cwac.locpoll.EXTRA_PROVIDERS";
	static final String KEY_TIMEOUT = "com.commonsware.cwac.locpoll.EXTRA_TIMEOUT";
	/** Set on the report, with a message, when no location could be had. */
	static final String KEY_ERROR = "com.commonsware.cwac.locpoll.EXTRA_ERROR";

	private final Bundle bundle;

	public LocationPollerParameter(Bundle bundle) {
		this.bundle = bundle;
	}

	/** Where to broadcast the result. */
	public void setIntentToBroadcastOnCompletion(Intent report) {
		bundle.putParcelable(KEY_INTENT, report);
	}

	/** The providers to ask. */
	public void setProviders(String[] providers) {
		bundle.putStringArray(KEY_PROVIDERS, providers);
	}

	/** How long to wait for a fix, in ms. */
	public void setTimeout(long timeout) {
		bundle.putLong(KEY_TIMEOUT, timeout);
	}
}
