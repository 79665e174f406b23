/*
 * Gives call sites short static debug and error calls, and the error call also logs the
 * throwable's stack trace.
 */
package jp.co.vellato.android.extension;

import android.util.Log;

/**
 * android.util.Log under one tag.
 */
public class Logger {
	private static final String TAG = "AvatarGenerator";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg, Throwable tr) {
		Log.e(TAG, msg, tr);
	}
}
