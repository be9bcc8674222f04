// A stand-in for the Google Mobile Ads SDK, not the real library: no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Full-screen ad that never loads: loadAd does nothing, isLoaded stays false and show does
 * nothing.
 */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
