/*
 * Video player view that drives a LibVLC media player on a TextureView and overlays back, lock,
 * play/pause, full-screen and seek-bar controls. When the texture becomes available, the surface
 * listener creates the LibVLC instance and player and starts the video given by setVideo. Player
 * events then update the play button, the progress text and the callback. Unlocked touch gestures
 * seek horizontally and change volume or window brightness vertically, and the overlay hides after
 * a delay. The full-screen toggle resizes the video and requests an orientation, and detaching
 * from the window releases every LibVLC object.
 */
package com.galdano.oplayer.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.smart.adlibrary.util.AdHelper;
import com.galdano.oplayer.R;
import com.galdano.oplayer.model.LocalVideo;
import com.galdano.oplayer.util.VideoUtils;
import com.galdano.oplayer.view.listener.SeekBarChangeAdapter;
import com.galdano.oplayer.view.listener.VideoPlayCallback;

import java.io.File;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.VLCEvent;

public class PlayVideoControlView extends FrameLayout implements View.OnClickListener {

    /**
     * Told when playback starts, and when it pauses or stops; may stay null.
     */
    VideoPlayCallback playCallback;

    public void setVideoPlayCallBack(VideoPlayCallback cb) {
        playCallback = cb;
    }

    public PlayVideoControlView(Context context) {
        super(context);
        // All three constructors share initViews. The listener fields are initialised before any
        // constructor body runs, so they are non-null when initViews registers them.
        initViews();
    }

    public PlayVideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PlayVideoControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    SeekBar seekBar;
    TextView progressText;
    /**
     * True while a finger is on the seek bar or the view. TimeChanged events skip progress updates
     * during that time so the player does not move the thumb under the finger.
     */
    boolean touchSeeking;

    /**
     * Seek bar progress counts whole seconds. Dragging only rewrites the progress text; the actual
     * seek happens on release.
     */
    private final SeekBarChangeAdapter seekBarListener = new SeekBarChangeAdapter() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            super.onProgressChanged(seekBar, progress, fromUser);
            if (fromUser) {
                setPlayProgressInfoByProgress(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            super.onStartTrackingTouch(seekBar);
            touchSeeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            super.onStopTrackingTouch(seekBar);
            touchSeeking = false;
            // Seconds are converted to milliseconds; for example, progress 90 seeks to 90000 ms.
            seekTo(seekBar.getProgress() * 1000);
        }
    };

    private void initViews() {
        displayMetrics = getResources().getDisplayMetrics();
        // Both sides are taken once from the metrics at creation, independent of later rotation;
        // for example, 1080x1920 gives a max side of 1920 and a min side of 1080.
        this.screenMaxSide = displayMetrics.widthPixels > displayMetrics.heightPixels ? displayMetrics.widthPixels : displayMetrics.heightPixels;
        this.screenMinSide = displayMetrics.widthPixels < displayMetrics.heightPixels ? displayMetrics.widthPixels : displayMetrics.heightPixels;

        LayoutInflater.from(getContext()).inflate(R.layout.view_play_video_control, this);
        findViewById(R.id.previous).setOnClickListener(this);
        findViewById(R.id.control_lock).setOnClickListener(this);
        findViewById(R.id.play_status).setOnClickListener(this);
        findViewById(R.id.full_screen_status).setOnClickListener(this);

        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        progressText = findViewById(R.id.play_progress_format);
        titleText = findViewById(R.id.title);
        initSurface();


        setBackgroundColor(Color.BLACK);
        // Vertical swipes on the right half change brightness starting from this value, which
        // replaces the field default of 100.
        brightnessLevel = VideoUtils.getScreenBrightness(getContext());
        loadingBar = findViewById(R.id.loading);
    }

    /**
     * Maps a level in 0..255 to the window fraction 0..1; for example, 128 becomes about 0.50. The
     * context must be an Activity for the cast to work.
     */
    private void setWindowBrightness(int brightness) {
        Window window = ((Activity) getContext()).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness / 255f;
        window.setAttributes(lp);
    }

    /**
     * Takes milliseconds and also resumes playback if the player is not playing. It does nothing
     * before the player exists.
     */
    private void seekTo(long ms) {
        try {
            if (mediaPlayer == null) {
                return;
            }
            mediaPlayer.setTime(ms);
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.play();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    LibVLC libVlc;
    MediaPlayer mediaPlayer;
    Media currentMedia;
    boolean surfaceReady;
    TextureView videoView;
    DisplayMetrics displayMetrics;
    int videoWidth;
    int videoHeight;
    /**
     * Each new layout from the video output stores the decoded frame size and recomputes the view
     * size so the aspect ratio is kept.
     */
    private final IVLCVout.Callback voutCallback = new IVLCVout.Callback() {

        @Override
        public void onNewLayout(IVLCVout vout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
            videoWidth = width;
            videoHeight = height;

            updateVideoLayout();
        }

        @Override
        public void onSurfacesCreated(IVLCVout ivlcVout) {
        }

        @Override
        public void onSurfacesDestroyed(IVLCVout ivlcVout) {
        }
    };
    int screenMaxSide;
    int screenMinSide;

    /**
     * Playback objects are created only once a texture exists to draw on. surfaceReady then lets
     * setVideo start playback directly, and startPlayback here plays whatever video setVideo set
     * earlier, whatever autoPlay was.
     */
    private final TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            try {
                libVlc = new LibVLC();
                mediaPlayer = new MediaPlayer(libVlc);
                mediaPlayer.setEventListener(vlcEventListener);
                IVLCVout vout = mediaPlayer.getVLCVout();
                vout.setVideoView(videoView);
                vout.addCallback(voutCallback);
                // The video output must be attached to this TextureView before play, or frames
                // have nowhere to go.
                vout.attachViews();
                surfaceReady = true;
                //自动开始播放
                startPlayback();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // The video output leaves the texture first; true lets the TextureView release it.
            if (mediaPlayer != null) {
                mediaPlayer.getVLCVout().detachViews();
            }
            return true;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    };

    private void initSurface() {
        try {
            videoView = findViewById(R.id.videoView);
            videoView.setSurfaceTextureListener(surfaceListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    boolean fullScreen;

    /**
     * Sizes the video view to keep the frame's aspect ratio inside a fixed root. In full screen, a
     * wide 1280x720 video on a 1920x1080 screen becomes 1920 by 1920*720/1280 = 1080 in a
     * 1920x1080 root. Out of full screen, the same video becomes 1080 by 607 inside a root of min
     * side by 250dp, and a tall video is 250dp high with width scaled to match. Before the first
     * layout both sizes are 0, so the float division gives NaN, which casts to 0.
     */
    private void updateVideoLayout() {
        try {
            LayoutParams layoutParams;
            if (fullScreen) {
                if (videoWidth > videoHeight) {
                    // An orientation is requested only when the current one does not match what
                    // the video needs.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    layoutParams = new LayoutParams(screenMaxSide, (int) (1.0f * screenMaxSide * videoHeight / videoWidth));
                    findViewById(R.id.video_root).setLayoutParams(new LayoutParams(screenMaxSide, screenMinSide));
                } else {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    layoutParams = new LayoutParams((int) (1.0f * screenMaxSide * videoWidth / videoHeight), screenMaxSide);
                    findViewById(R.id.video_root).setLayoutParams(new LayoutParams(screenMinSide, screenMaxSide));
                }
            } else {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                if (videoWidth > videoHeight) {
                    layoutParams = new LayoutParams(screenMinSide, (int) (1.0f * screenMinSide * videoHeight / videoWidth));
                } else {
                    layoutParams = new LayoutParams((int) (1.0f * AdHelper.dpToPx(getContext(), 250.0F) * videoWidth / videoHeight), AdHelper.dpToPx(getContext(), 250.0F));
                }
                findViewById(R.id.video_root).setLayoutParams(new LayoutParams(screenMinSide, AdHelper.dpToPx(getContext(), 250.0F)));
            }

            layoutParams.gravity = Gravity.CENTER;
            videoView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Player times are in milliseconds and are shown in whole seconds; for example, a length of
     * 125000 gives a seek bar max of 125.
     */
    private void updateProgressInfo() {
        try {
            if (mediaPlayer == null) {
                return;
            }
            String clip = VideoUtils.formatDuration(mediaPlayer.getTime() / 1000) + "/" + VideoUtils.formatDuration(mediaPlayer.getLength() / 1000);
            progressText.setText(clip);
            seekBar.setMax((int) (mediaPlayer.getLength() / 1000));
            seekBar.setProgress((int) (mediaPlayer.getTime() / 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While dragging, the current part of the text comes from the thumb position and the total
     * from the player.
     */
    private void setPlayProgressInfoByProgress(int progress) {
        try {
            String clip = VideoUtils.formatDuration(progress) + "/" + VideoUtils.formatDuration(mediaPlayer.getLength() / 1000);
            progressText.setText(clip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    TextView titleText;

    /**
     * currentVideo is replaced even by null. A missing file or a directory returns before the
     * loading bar shows. Playback starts here only when the surface is ready and autoPlay is set;
     * otherwise it waits for the surface listener.
     */
    public final void setVideo(LocalVideo video, boolean autoPlay) {
        try {
            currentVideo = video;
            if (video == null) return;
            File file = new File(video.getFilePath());
            if (!file.exists() || file.isDirectory()) {
                return;
            }
            loadingBar.show();
            if (surfaceReady && autoPlay) {
                startPlayback();
            }
            titleText.setText(video.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    LocalVideo currentVideo;

    /**
     * The previous Media is released before the new one is built, so only one is held at a time.
     * The 3 s hide timer is scheduled even if starting playback threw.
     */
    private void startPlayback() {
        try {
            if (currentMedia != null) {
                currentMedia.release();
                currentMedia = null;
            }

            currentMedia = new Media(libVlc, currentVideo.getFilePath());
            mediaPlayer.setMedia(currentMedia);
            mediaPlayer.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
        scheduleHideControls(3000);
    }

    /**
     * Events map onto button state: Opening enables the play button, Playing clears its activated
     * state and hides the loading bar, and Paused sets it. Stopped disables the button, reports a
     * pause and leaves full screen.
     */
    private final MediaPlayer.EventListener vlcEventListener = new MediaPlayer.EventListener() {
        @Override
        public void onEvent(VLCEvent vlcEvent) {
            handleEvent((MediaPlayer.Event) vlcEvent);
        }

        public void handleEvent(MediaPlayer.Event event) {
            switch (event.type) {
                case MediaPlayer.Event.Opening:
                    findViewById(R.id.play_status).setEnabled(true);
                    updateProgressInfo();
                    break;
                case MediaPlayer.Event.Playing:
                    findViewById(R.id.play_status).setActivated(false);
                    updateProgressInfo();
                    if (playCallback != null) {
                        playCallback.onVideoStarted();
                    }
                    loadingBar.hide();
                    break;
                case MediaPlayer.Event.Paused:
                    findViewById(R.id.play_status).setActivated(true);
                    if (playCallback != null) {
                        playCallback.onVideoPaused();
                    }
                    break;
                case MediaPlayer.Event.Stopped:
                    findViewById(R.id.play_status).setEnabled(false);
                    if (playCallback != null) {
                        playCallback.onVideoPaused();
                    }
                    exitFullScreen();
                    break;
                case MediaPlayer.Event.TimeChanged:
                    // Progress is not refreshed during a drag, so the thumb follows the finger.
                    if (touchSeeking) return;
                    updateProgressInfo();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Hides the action bar, menus and lock button, and records that the overlay is hidden for the
     * tap logic in onTouchEvent.
     */
    private final Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            try {
                findViewById(R.id.action_bar).setVisibility(View.GONE);
                findViewById(R.id.menus).setVisibility(View.GONE);
                findViewById(R.id.control_lock).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            controlsVisible = false;
        }
    };

    /**
     * Any pending hide is removed first, so only one is ever queued; a delay of 0 hides on the
     * next pass of the message queue.
     */
    private void scheduleHideControls(long delay) {
        removeCallbacks(hideControlsTask);
        postDelayed(hideControlsTask, delay);
    }

    boolean controlsVisible = true;

    /**
     * Cancels any pending hide. While locked, only the lock button comes back, so the user can
     * still unlock.
     */
    private void showControls() {
        try {
            removeCallbacks(hideControlsTask);
            if (!locked) {
                findViewById(R.id.action_bar).setVisibility(View.VISIBLE);
                findViewById(R.id.menus).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.control_lock).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        controlsVisible = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases in dependency order: the player is stopped and released, then the media, then
        // LibVLC last, since the other two were created from it.
        super.onDetachedFromWindow();
        try {
            removeCallbacks(hideControlsTask);
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (currentMedia != null) {
                currentMedia.release();
                currentMedia = null;
            }
            if (libVlc != null) {
                libVlc.release();
                libVlc = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    float touchDownX;
    float touchDownY;
    int startProgress;
    int brightnessLevel = 100;
    int volumeLevel;
    int startVolume;
    int startBrightness;
    long lastTouchTime;
    boolean verticalSwipe;
    boolean locked;
    ContentLoadingProgressBar loadingBar;
    boolean seeking;

    /*
    加锁状态下，上下左右滑动时不可操作
    */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On down, the starting progress, volume and brightness are recorded so that moves are
        // applied as offsets from them; touchSeeking stops TimeChanged from moving the seek bar
        // meanwhile.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                touchSeeking = true;
                startProgress = seekBar.getProgress();
                if (mediaPlayer != null) {
                    volumeLevel = mediaPlayer.getVolume();
                }
                startVolume = volumeLevel;
                startBrightness = brightnessLevel;
                lastTouchTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only an unlocked horizontal drag seeks on release; a gesture that also went
                // vertical does not.
                if (!locked && seeking && !verticalSwipe) {
                    seekTo(seekBar.getProgress() * 1000);
                }
                seeking = false;
                verticalSwipe = false;
                touchSeeking = false;
                // A release within 800 ms of the down while controls are shown hides them at once.
                // A longer touch, or any touch while they are hidden, shows them and hides them
                // again after 3 s.
                if (System.currentTimeMillis() - lastTouchTime <= 800 && controlsVisible) {
                    scheduleHideControls(0);
                } else {
                    showControls();
                    scheduleHideControls(3000);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (locked) break;
                final float currentX = event.getX();
                final float currentY = event.getY();
                // Movement must exceed 20 px on either axis before it counts, and the larger axis
                // decides the gesture. Horizontally, every 100 px is one second: a 350 px drag
                // right from progress 40 gives (int) 43.5 = 43.
                if (Math.abs(currentX - touchDownX) > 20 || Math.abs(currentY - touchDownY) > 20) {
                    if (Math.abs(currentX - touchDownX) > Math.abs(currentY - touchDownY)) {
                        seekBar.setProgress((int) (startProgress + (currentX - touchDownX) / 100));
                        seeking = true;
                    } else {
                        verticalSwipe = true;
                        // The left half of the view controls volume and the right half controls
                        // brightness.
                        if (touchDownX <= getWidth() / 2) {
                            // Dragging up (negative distance) raises the level from the one at
                            // touch down. The distance is divided by 50 and clamped to 0..100.
                            volumeLevel = startVolume - ((int) (currentY - touchDownY)) / 50;
                            if (volumeLevel > 100) volumeLevel = 100;
                            if (volumeLevel < 0) volumeLevel = 0;
                            // Volume is applied only while playing; otherwise only the stored
                            // level changes.
                            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                mediaPlayer.setVolume(volumeLevel);
                            }
                        } else {
                            // Same rule as volume, with a range of 0..255; for example, from 100,
                            // dragging up 500 px gives 100 + 10 = 110.
                            brightnessLevel = startBrightness - ((int) (currentY - touchDownY)) / 50;
                            if (brightnessLevel > 255) brightnessLevel = 255;
                            if (brightnessLevel < 0) brightnessLevel = 0;
                            setWindowBrightness(brightnessLevel);
                        }
                    }
                }
                break;
        }
        // Every event is consumed, so this view receives the whole gesture from down to up.
        return true;
    }

    private void updateLockState() {
        // The lock button's activated state mirrors locked, and both bars follow it.
        findViewById(R.id.control_lock).setActivated(locked);
        findViewById(R.id.action_bar).setVisibility(locked ? View.GONE : View.VISIBLE);
        findViewById(R.id.menus).setVisibility(locked ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.previous:
                // In full screen, back only leaves full screen through the toggle; otherwise it
                // closes the activity.
                if (fullScreen) {
                    onClick(findViewById(R.id.full_screen_status));
                } else {
                    ((Activity) getContext()).finish();
                }
                break;
            case R.id.control_lock:
                locked = !locked;
                updateLockState();
                break;
            case R.id.play_status:
                try {
                    // Play/pause acts only after a media has been set, which also means the player
                    // exists.
                    if (currentMedia != null) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        } else {
                            mediaPlayer.play();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.full_screen_status:
                // The button's activated state tracks the mode, and the layout pass also requests
                // the matching orientation.
                fullScreen = !fullScreen;
                view.setActivated(fullScreen);
                updateVideoLayout();
                break;
        }
    }

    public final boolean isFullScreen() {
        return fullScreen;
    }

    public final void exitFullScreen() {
        // Routes through the click handler so the button state and the layout change together.
        if (fullScreen) {
            onClick(findViewById(R.id.full_screen_status));
        }
    }

}
