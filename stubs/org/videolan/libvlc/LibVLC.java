/*
 * Stand-in for LibVLC, the video decoder and renderer, whose native code can't run here: the
 * library instance that media and players are made with.
 */
package org.videolan.libvlc;

public class LibVLC {
    public void release() {
    }
}
