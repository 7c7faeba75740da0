/*
 * Stand-in for LibVLC's event (its native decoder can't run here).
 */
package org.videolan.libvlc;

public class VLCEvent {
    public final int type;

    protected VLCEvent(int type) {
        this.type = type;
    }
}
