/*
 * Stand-in for the ad library's answer handler (the ad library can't be had): it hands answers to
 * its listener on the main thread.
 */
package com.smart.adlibrary.http;

import android.os.Handler;
import android.os.Looper;

public class MainHandler extends Handler {
    final ResponseListener listener;

    public MainHandler(ResponseListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }
}
