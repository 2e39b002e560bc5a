// Stand-in for the Facebook Audience Network SDK, which can't be had here: an ad of any kind.
package com.facebook.ads;

/**
 * Declares no methods here, unlike the Audience Network's Ad.
 */
public interface Ad {
}
