// Stand-in for the ad SDK's load error; the stand-in loader never fails.
package com.google.android.gms.ads;

/**
 * The SDK's error carries a code, message and domain.
 */
public class LoadAdError {
}
