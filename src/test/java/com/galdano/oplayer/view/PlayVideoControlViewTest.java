/*
 * Drives the player screen under Robolectric with the LibVLC stub: before each test one 120 s
 * video is scanned, PlayVideoActivity is opened with its record, and the texture surface is
 * offered so the player can start. Gestures are fed as raw MotionEvents through swipe, and posted
 * work such as player events and the hiding of the controls runs only when idle advances the main
 * looper, so each check after an action follows an idle. The tests cover seeking by seek bar and
 * by horizontal swipe, volume and brightness by vertical swipes at the left and right edges, the
 * lock that hides the bars and blocks gestures, leaving full screen before finishing, and the
 * three-second auto-hide.
 */
package com.galdano.oplayer.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galdano.oplayer.R;
import com.galdano.oplayer.activity.PlayVideoActivity;
import com.galdano.oplayer.util.VideoDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.galdano.oplayer.TestStorage.scan;
import static com.galdano.oplayer.TestStorage.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoControlViewTest {

    PlayVideoActivity activity;
    PlayVideoControlView view;

    @Before
    public void play() throws Exception {
        video("a.mp4", 1280, 720, 0, 120000);
        scan();
        Intent intent = new Intent().putExtra("BUNDLE_PARAMS", VideoDao.queryRecentVideos().get(0));
        activity = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
        view = (PlayVideoControlView) activity.findViewById(R.id.playVideoControlView);
        TextureView videoView = (TextureView) view.findViewById(R.id.videoView);
        // The surface listener is called by hand with a 320x180 surface, which is what hands the
        // view somewhere to attach the player.
        videoView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        // Runs what the stub player posted on opening, such as its Opening and Playing events,
        // before any test body starts.
        idle(0);
    }

    private static void idle(long ms) {
        // Posted and delayed runnables run only when the looper clock is moved here; idleFor of 0
        // runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void swipe(float fromX, float fromY, float toX, float toY) {
        // Down, a midpoint move, the end move and up, all at one event time, followed by an idle
        // so work posted by the gesture runs.
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
        idle(0);
    }

    private int visibility(int id) {
        return view.findViewById(id).getVisibility();
    }

    @Test
    public void seekBarDragAndHorizontalSwipeSeek() {
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seekBar);
        // The progress is set before onProgressChanged, as the SeekBar itself would do, since the
        // listener is called by hand.
        seekBar.setProgress(95);
        listener.onProgressChanged(seekBar, 95, true);
        // Progress reads as seconds here: 95 gives 01:35 of 02:00 and, once released, a player
        // time of 95000 ms.
        assertEquals("01:35/02:00", ((TextView) view.findViewById(R.id.play_progress_format)).getText().toString());
        listener.onStopTrackingTouch(seekBar);
        idle(0);
        assertEquals(95000, view.mediaPlayer.getTime());

        // A 300 px rightward drag with 10 px of vertical drift counts as horizontal and moves 3 s:
        // 95 + 3 = 98, that is 98000 ms.
        swipe(100, 100, 400, 110);
        assertEquals(98, seekBar.getProgress());
        assertEquals(98000, view.mediaPlayer.getTime());
    }

    @Test
    public void verticalSwipesSetVolumeAndBrightnessUnlessLocked() {
        // A 200 px downward drag near the left edge takes the volume from the stub's starting 100
        // down to 96.
        swipe(10, 200, 10, 400);
        assertEquals(96, view.mediaPlayer.getVolume());
        int brightness = view.brightnessLevel;
        // A 200 px upward drag near the right edge raises the brightness level by 4, and the
        // window brightness is that level over 255.
        swipe(view.getWidth() - 10, 400, view.getWidth() - 10, 200);
        assertEquals((brightness + 4) / 255f, activity.getWindow().getAttributes().screenBrightness, 0.0001f);

        // Locking hides both bars and makes later swipes do nothing: the volume stays 96 and the
        // time stays 0.
        view.findViewById(R.id.control_lock).performClick();
        assertTrue(view.findViewById(R.id.control_lock).isActivated());
        assertEquals(View.GONE, visibility(R.id.action_bar));
        assertEquals(View.GONE, visibility(R.id.menus));
        swipe(10, 200, 10, 400);
        swipe(100, 100, 400, 110);
        assertEquals(96, view.mediaPlayer.getVolume());
        assertEquals(0, view.mediaPlayer.getTime());
        view.findViewById(R.id.control_lock).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.action_bar));
        assertEquals(View.VISIBLE, visibility(R.id.menus));
    }

    @Test
    public void swipesBeforeTheSurfaceExistsNeedNoPlayer() {
        // A fresh view is never laid out and never offered a surface; its swipes must not fail,
        // and the upward one still raises brightness by 4 levels.
        view = new PlayVideoControlView(activity);
        int brightness = view.brightnessLevel;
        swipe(0, 200, 0, 400);
        swipe(10, 400, 10, 200);
        assertEquals((brightness + 4) / 255f, activity.getWindow().getAttributes().screenBrightness, 0.0001f);
    }

    @Test
    public void fullScreenIsLeftFirstByPreviousAndBack() {
        View fullScreen = view.findViewById(R.id.full_screen_status);
        // Entering full screen asks for landscape; Previous then only leaves full screen and does
        // not finish the activity.
        fullScreen.performClick();
        assertTrue(fullScreen.isActivated());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        view.findViewById(R.id.previous).performClick();
        assertFalse(fullScreen.isActivated());
        assertFalse(activity.isFinishing());

        fullScreen.performClick();
        // Back while in full screen is consumed, so onKeyDown returns true, and it leaves full
        // screen; Previous after that finishes the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(view.isFullScreen());
        view.findViewById(R.id.previous).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void controlsHideAfterThreeSecondsAndSlowTapShowsThem() {
        // The controls hide 3000 ms after setup: still shown at 2900 ms, gone 100 ms later.
        idle(2900);
        assertEquals(View.VISIBLE, visibility(R.id.action_bar));
        idle(100);
        assertEquals(View.GONE, visibility(R.id.action_bar));
        assertEquals(View.GONE, visibility(R.id.menus));

        long now = SystemClock.uptimeMillis();
        // A tap held for 1000 ms, with the up event timed 1000 ms after the down, must still bring
        // both bars back.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        idle(1000);
        view.onTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals(View.VISIBLE, visibility(R.id.action_bar));
        assertEquals(View.VISIBLE, visibility(R.id.menus));
    }
}
