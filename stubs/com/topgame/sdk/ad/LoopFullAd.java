/*
 * Stand-in for the interstitial ad service: no ad network here, so it shows no ad and only logs
 * what was asked.
 */
package com.topgame.sdk.ad;

import android.app.Activity;
import android.util.Log;

public class LoopFullAd {
	private static final String TAG = "LoopFullAd";

	public static void loadingLoopInterstitialAd(Activity activity) {
		Log.i(TAG, "load interstitial for " + activity.getClass().getSimpleName());
	}

	public static void showLoopInterstitialAd() {
		Log.i(TAG, "show interstitial");
	}
}
