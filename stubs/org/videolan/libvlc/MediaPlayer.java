/*
 * Stand-in for LibVLC's media player, whose native decoder can't run here. It decodes and draws
 * nothing, but keeps the player's state honestly and reports it as events on the main thread:
 * play fires Opening then Playing (and tells the video output the video's size), pause fires
 * Paused, stop fires Stopped, setTime moves the time and fires TimeChanged. The length and size
 * come from the media file's metadata; a file that can't be read does not play.
 */
package org.videolan.libvlc;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaPlayer {

    public interface EventListener {
        void onEvent(VLCEvent event);
    }

    public static class Event extends VLCEvent {
        public static final int Opening = 1;
        public static final int Playing = 2;
        public static final int Paused = 3;
        public static final int Stopped = 4;
        public static final int TimeChanged = 5;

        Event(int type) {
            super(type);
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<IVLCVout.Callback> callbacks = new ArrayList<>();
    private final IVLCVout vout = new IVLCVout() {
        // The view is ignored in this stub, unlike LibVLC, which renders the video into it.
        @Override
        public void setVideoView(TextureView view) {
        }

        @Override
        public void addCallback(IVLCVout.Callback callback) {
            callbacks.add(callback);
        }

        @Override
        public void attachViews() {
            for (IVLCVout.Callback callback : callbacks) {
                callback.onSurfacesCreated(this);
            }
        }

        @Override
        public void detachViews() {
            for (IVLCVout.Callback callback : callbacks) {
                callback.onSurfacesDestroyed(this);
            }
        }
    };
    private EventListener listener;
    private Media media;
    private boolean opened;
    private boolean playing;
    private long time;
    private long length;
    private int width;
    private int height;
    private int volume = 100;

    /**
     * The LibVLC instance is ignored; this stub needs no native library.
     */
    public MediaPlayer(LibVLC libVLC) {
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void setMedia(Media media) {
        this.media = media;
        opened = false;
        playing = false;
        time = 0;
    }

    public void play() {
        if (media == null || playing || (!opened && !open())) {
            return;
        }
        playing = true;
        fire(Event.Playing);
    }

    private boolean open() {
        // A missing or unreadable file makes play return quietly; unlike LibVLC, no error event is
        // fired.
        if (!new File(media.path).isFile()) {
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(media.path);
            length = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        opened = true;
        fire(Event.Opening);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (IVLCVout.Callback callback : callbacks) {
                    callback.onNewLayout(vout, width, height, width, height, 1, 1);
                }
            }
        });
        return true;
    }

    public void pause() {
        if (playing) {
            playing = false;
            fire(Event.Paused);
        }
    }

    public void stop() {
        playing = false;
        opened = false;
        time = 0;
        fire(Event.Stopped);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        media = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setTime(long time) {
        // The time is clamped to 0..length and changes only here or in stop, since nothing
        // advances it during playback, unlike LibVLC.
        this.time = Math.max(0, Math.min(time, length));
        fire(Event.TimeChanged);
    }

    public long getTime() {
        return time;
    }

    public long getLength() {
        return length;
    }

    public int getVolume() {
        return volume;
    }

    public int setVolume(int volume) {
        this.volume = volume;
        // Any value is stored unchecked and 0 is always returned.
        return 0;
    }

    private void fire(final int type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onEvent(new Event(type));
                }
            }
        });
    }
}
