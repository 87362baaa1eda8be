package com.teltetec.sdk.util;

import android.util.Log;

/**
 * The SDK's log: every message goes out under one tag. Messages are taken as objects, so an int
 * or a null exception message can be passed as it is.
 */
public class LogUtil {
	private static final String TAG = "teltetec";

	public static void i(Object msg) {
		// String.valueOf turns null into the text "null" and does not throw.
		Log.i(TAG, String.valueOf(msg));
	}

	public static void d(Object msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(Object msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
