// Stand-in for the ad SDK's full-screen callback: onAdDismissedFullScreenContent() is called when the ad has been closed.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
	public void onAdDismissedFullScreenContent() {
	}
}
