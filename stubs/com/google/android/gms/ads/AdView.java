/*
 * Stand-in for Google Mobile Ads (not served, and no ad service is rebuilt here): an empty view
 * that layouts can hold. Loading a request shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
