// A stand-in for the Facebook Audience Network SDK, not the real library: no ad is ever served.
package com.facebook.ads;

import android.content.Context;

/**
 * Full-screen ad that never loads: loadAd reports "no fill" to the listener's onError at once,
 * and show does nothing.
 */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError("No fill"));
        }
    }

    public void show() {
    }
}
