/*
 * Stand-in for the ad library's interstitial (ad services are not rebuilt): no ad server is here,
 * so loading shows nothing.
 */
package com.smart.adlibrary.view;

import android.content.Context;

public class InterstitialAdManager {

    public InterstitialAdManager(Context context, boolean showWhenLoaded) {
    }

    public void loadInterstitial() {
    }

    public void destroy() {
    }
}
