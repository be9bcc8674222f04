// A stand-in for the Google Mobile Ads SDK, not the real library: no ad is ever served.
package com.google.android.gms.ads;

/**
 * Callbacks of an InterstitialAd; the stand-in never calls them.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
