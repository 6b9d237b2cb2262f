/*
 * Stand-in for Google Mobile Ads (not served, and no ad service is rebuilt here): a request that
 * carries nothing, since no ad network is reached.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    /** Error code reported when no ad could be had; here that is every request. */
    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
