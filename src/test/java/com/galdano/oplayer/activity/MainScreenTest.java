/*
 * Drives the main screen through three stages and checks the grid's content and order and which
 * tab is marked. First a scan of two videos fills the grid. Then a reload follows after one of the
 * videos is played. Last, the class tabs are tapped.
 */
package com.galdano.oplayer.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galdano.oplayer.R;
import com.galdano.oplayer.adapter.ClassAdapter;
import com.galdano.oplayer.adapter.LocalVideoAdapter;
import com.galdano.oplayer.model.LocalVideo;
import com.galdano.oplayer.model.VideoClass;
import com.galdano.oplayer.util.VideoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.galdano.oplayer.TestStorage.item;
import static com.galdano.oplayer.TestStorage.scan;
import static com.galdano.oplayer.TestStorage.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void scanFillsGridAndTabsFilterIt() throws Exception {
        video("a.mp4", 1280, 720, 0, 65000);
        video("b.mp4", 640, 480, 0, 5000);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View loading = activity.findViewById(R.id.loading);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerView);
        RecyclerView tabs = (RecyclerView) activity.findViewById(R.id.clsRecyclerView);
        LocalVideoAdapter videos = (LocalVideoAdapter) grid.getAdapter();
        ClassAdapter classes = (ClassAdapter) tabs.getAdapter();
        // The activity's banner field must be the banner view from its layout.
        assertSame(activity.findViewById(R.id.smt_ad), activity.bannerAd);
        // The grid stays empty until the scan finishes.
        assertEquals(0, videos.getItemCount());

        scan();
        // The finished scan hides the loading view and fills the grid with both videos.
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(2, videos.getItemCount());
        LocalVideo played = videos.getItem(1);
        ContentValues cv = new ContentValues();
        cv.put("lastPlayTime", 10L);
        // Giving the second cell a play time and broadcasting scan-finished reloads the grid with
        // that video first; the check compares file paths.
        VideoDao.updateVideo(played.getId(), cv);
        activity.sendBroadcast(new Intent("com.galdano.oplayer.VIDEO_SCAN_FINISH_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(played.getFilePath(), videos.getItem(0).getFilePath());

        VideoClass shows = VideoDao.createClass("Shows");
        VideoDao.createClass("Films");
        VideoDao.addVideoToClass(shows.getId(), played.getId());
        activity.sendBroadcast(new Intent("com.galdano.oplayer.CLS_CHANGE_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        // Three tabs: the all tab, then the classes in creation order, Shows before Films.
        assertEquals(3, classes.getItemCount());
        assertEquals(activity.getString(R.string.all), classes.getItem(0).getName());
        assertEquals("Shows", classes.getItem(1).getName());
        assertEquals("Films", classes.getItem(2).getName());
        // The all tab is marked by default because selection starts at 0.
        assertTrue(item(tabs, 0).isActivated());

        item(tabs, 1).performClick();
        // Shows filters the grid to its one linked video. Films, with no links, empties it. The
        // all tab brings both back.
        assertEquals(1, videos.getItemCount());
        assertEquals(played.getId(), videos.getItem(0).getId());
        assertTrue(item(tabs, 1).isActivated());
        item(tabs, 2).performClick();
        assertEquals(0, videos.getItemCount());
        item(tabs, 0).performClick();
        assertEquals(2, videos.getItemCount());
    }
}
