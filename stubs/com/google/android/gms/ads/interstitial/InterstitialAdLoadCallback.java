// Stand-in for the ad SDK's interstitial load callback.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/**
 * The SDK's is an abstract class with optional overrides.
 */
public interface InterstitialAdLoadCallback {
	void onAdLoaded(InterstitialAd ad);

	void onAdFailedToLoad(LoadAdError error);
}
