/*
 * Stand-in for the ad library's request client (the ad library can't be had). No ad or config
 * server is here: every post is answered on the main thread with onFailure, then onFinish, unless
 * it is cancelled first.
 */
package com.smart.adlibrary.http;

public class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public void post(String url, String body, final MainHandler handler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdResponse response = new AdResponse(new byte[0]);
                handler.listener.onFailure(response);
                handler.listener.onFinish(response);
            }
        });
    }

    public void cancel(MainHandler handler) {
        handler.removeCallbacksAndMessages(null);
    }

    public void unregister(MainHandler handler) {
        cancel(handler);
    }
}
