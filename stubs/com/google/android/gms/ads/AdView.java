// Stand-in for the ad SDK's banner view, which no registry here serves: it lets the layouts
// inflate it and the screens request a banner. There is no ad server, so nothing is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import h1.AdLoadRequest;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Loads a banner for the request: with no ad server there is nothing to show. */
	public void b(AdLoadRequest request) {
		Log.i("Ads", "banner requested");
	}
}
