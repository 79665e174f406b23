/*
 * Stand-in for Google Analytics v2's Tracker (not served by any registry). Events go to the log.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

	public void sendEvent(String category, String action, String label, Long value) {
		Log.d(EasyTracker.TAG, "event " + category + "/" + action + "/" + label + "/" + value);
	}
}
