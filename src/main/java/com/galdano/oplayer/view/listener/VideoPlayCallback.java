package com.galdano.oplayer.view.listener;

/**
 * Tells the screen that holds PlayVideoControlView when the player plays, or pauses or stops.
 */
public interface VideoPlayCallback {
    void onVideoPaused();

    void onVideoStarted();
}
