/*
 * Stand-in for the ad library's request callbacks (the ad library can't be had).
 */
package com.smart.adlibrary.http;

public interface ResponseListener {
    void onSuccess(AdResponse response);

    void onFinish(AdResponse response);

    void onFailure(AdResponse response);
}
