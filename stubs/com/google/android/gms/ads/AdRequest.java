// A stand-in for the Google Mobile Ads SDK, not the real library: no ad is ever served.
package com.google.android.gms.ads;

/**
 * An ad request, made by Builder.build(); it carries nothing.
 */
public class AdRequest {
    private AdRequest() {
    }

    /**
     * Makes an empty AdRequest.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
