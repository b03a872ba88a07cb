// Stand-in for the ad SDK's interstitial ad: it loads at once, and showing it closes it at once.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
	private FullScreenContentCallback callback;

	/**
	 * Ignores every argument; the SDK's load is asynchronous and may fail instead.
	 */
	public static void load(Context context, String unitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
		loadCallback.onAdLoaded(new InterstitialAd());
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		this.callback = callback;
	}

	public void show(Activity activity) {
		Log.i("Ads", "interstitial shown");
		if (callback != null)
			callback.onAdDismissedFullScreenContent();
	}
}
