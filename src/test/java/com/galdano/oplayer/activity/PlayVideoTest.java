/*
 * Follows a tap on a grid cell into the player. The intent opens PlayVideoActivity, the video
 * becomes the most recent, and the player fills its recent list and title. A surface is then
 * handed to the view by hand and play and pause are toggled. Last, another recent video is picked,
 * and a video whose file was deleted is tapped.
 */
package com.galdano.oplayer.activity;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.galdano.oplayer.R;
import com.galdano.oplayer.adapter.LocalVideoAdapter;
import com.galdano.oplayer.model.LocalVideo;
import com.galdano.oplayer.util.VideoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import static com.galdano.oplayer.TestStorage.item;
import static com.galdano.oplayer.TestStorage.scan;
import static com.galdano.oplayer.TestStorage.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {

    @Test
    public void tapOnCellPlaysItAndRecentListSwitchesPlayer() throws Exception {
        // Seven videos of 120000 ms each, shown as 02:00, so the grid has a seventh cell at index
        // 6.
        for (int i = 0; i < 7; i++) {
            video("v" + i + ".mp4", 1280, 720, 0, 120000);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        scan();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.recyclerView);
        LocalVideo tapped = ((LocalVideoAdapter) grid.getAdapter()).getItem(6);
        // The main grid sets no item listener, so the tap starts the player with that video.
        item(grid, 6).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), intent.getComponent().getClassName());

        PlayVideoActivity play = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
        // Opening the player records the tapped video as the most recent one.
        assertEquals(tapped.getId(), VideoDao.queryRecentVideos(1).get(0).getId());
        RecyclerView recent = (RecyclerView) play.findViewById(R.id.recyclerView);
        // The recent list holds six cells although seven videos are stored.
        assertEquals(6, recent.getAdapter().getItemCount());
        TextView title = (TextView) play.findViewById(R.id.title);
        assertEquals(tapped.getTitle(), title.getText().toString());

        TextureView videoView = (TextureView) play.findViewById(R.id.videoView);
        // The surface callback is called by hand with a 320 by 180 texture. After 500 ms pass,
        // loading is hidden.
        videoView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, play.findViewById(R.id.loading).getVisibility());
        View playStatus = play.findViewById(R.id.play_status);
        assertFalse(playStatus.isActivated());
        // Paused at the start: 0 of the 120 s.
        assertEquals("00:00/02:00", ((TextView) play.findViewById(R.id.play_progress_format)).getText().toString());

        assertNull(play.interstitialAd);
        // The first tap plays (status activated) and creates the interstitial ad; the second tap
        // pauses.
        playStatus.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(playStatus.isActivated());
        assertNotNull(play.interstitialAd);
        playStatus.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(playStatus.isActivated());

        LocalVideo other = ((LocalVideoAdapter) recent.getAdapter()).getItem(2);
        // Picking another recent video changes the title and leaves it paused.
        item(recent, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(other.getTitle(), title.getText().toString());
        assertFalse(playStatus.isActivated());

        // A video whose file is gone does not replace the playing one.
        File gone = new File(((LocalVideoAdapter) recent.getAdapter()).getItem(3).getFilePath());
        assertTrue(gone.delete());
        item(recent, 3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(other.getTitle(), title.getText().toString());
    }
}
