// A stand-in for the Facebook Audience Network SDK, not the real library: no ad is ever served.
package com.facebook.ads;

/**
 * Why an ad did not load; the stand-in only ever reports "no fill".
 */
public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
