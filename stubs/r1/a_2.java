// Stand-in for the ad SDK's interstitial ad: it loads at once, and showing it closes it at once.
package r1;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import h1.AdLoadRequest;
import h1.j_2;

public class a_2 {
	private j_2 callback;

	public static void b(Context context, String unitId, AdLoadRequest request, b_2 loadCallback) {
		loadCallback.b(new a_2());
	}

	public void c(j_2 callback) {
		this.callback = callback;
	}

	public void e(Activity activity) {
		Log.i("Ads", "interstitial shown");
		if (callback != null)
			callback.b();
	}
}
