// A stand-in for the Facebook Audience Network SDK, not the real library: no ad is ever served.
package com.facebook.ads;

/**
 * An ad as the listener callbacks see it.
 */
public interface Ad {
}
