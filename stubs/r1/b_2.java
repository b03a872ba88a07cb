// Stand-in for the ad SDK's interstitial load callback: b(ad) when loaded, a(error) when it failed.
package r1;

import h1.k_2;

public interface b_2 {
	void b(a_2 ad);

	void a(k_2 error);
}
