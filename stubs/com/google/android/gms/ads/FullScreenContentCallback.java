// Stand-in for the ad SDK's full-screen callback, told when the ad has closed.
package com.google.android.gms.ads;

/**
 * The SDK's is an abstract class with more events.
 */
public interface FullScreenContentCallback {
	void onAdDismissedFullScreenContent();
}
