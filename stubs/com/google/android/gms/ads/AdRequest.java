// Stand-in for Google Mobile Ads: a request for an ad.
package com.google.android.gms.ads;

public class AdRequest {
    /** The code that a load gets when the server has no ad for it. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
