/*
 * Stand-in for LibVLC's video output (its native renderer can't run here): the view it draws into
 * and the callbacks told of the video's size.
 */
package org.videolan.libvlc;

import android.view.TextureView;

public interface IVLCVout {
    interface Callback {
        void onNewLayout(IVLCVout vout, int width, int height, int visibleWidth, int visibleHeight,
                         int sarNum, int sarDen);

        void onSurfacesCreated(IVLCVout vout);

        void onSurfacesDestroyed(IVLCVout vout);
    }

    void setVideoView(TextureView view);

    void addCallback(Callback callback);

    void attachViews();

    void detachViews();
}
