/*
 * Stand-in for LibVLC's media (its native decoder can't run here): a file to play.
 */
package org.videolan.libvlc;

public class Media {
    final String path;

    public Media(LibVLC libVLC, String path) {
        this.path = path;
    }

    public void release() {
    }
}
