/*
 * Stand-in for the ad library's banner (ad services are not rebuilt): an empty view. No ad server
 * is here, so a load or a refresh fills nothing.
 */
package com.smart.adlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SmartBannerAdView extends FrameLayout {

    public SmartBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd() {
    }

    public void refresh() {
    }
}
