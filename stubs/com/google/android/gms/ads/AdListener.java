/*
 * Stand-in for Google Mobile Ads (not served, and no ad service is rebuilt here): only the
 * members this app calls. Every callback does nothing unless the app overrides it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
