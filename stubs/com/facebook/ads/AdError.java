// Stand-in for the Facebook Audience Network SDK: why a load failed.
package com.facebook.ads;

/**
 * No code or message here, unlike the Audience Network's.
 */
public class AdError {
    /** The server had no ad for the request. */
    public static final AdError NO_FILL = new AdError();
}
