// Stand-in for the ad SDK's AdListener: there is no ad network here (see README).
package com.google.android.gms.ads;

/**
 * Fewer callbacks than the SDK's AdListener.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
