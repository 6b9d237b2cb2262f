/*
 * Stand-in for Google Mobile Ads (not served, and no ad service is rebuilt here): initialising
 * does nothing, since no ad network is reached.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }
}
