/*
 * Stand-in for the ad library's response (the ad library can't be had): the answer's body.
 */
package com.smart.adlibrary.http;

public class AdResponse {
    private final byte[] body;

    public AdResponse(byte[] body) {
        this.body = body;
    }

    public byte[] getBody() {
        return body;
    }
}
