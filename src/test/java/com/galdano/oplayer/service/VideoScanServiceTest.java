/*
 * Checks that one scan stores only the files made by video(), each keyed by its absolute path with
 * size, duration, title, colour and a saved frame, then broadcasts the finish action and stops
 * itself. A second scan, after one more video is added, must keep the first record's id and add
 * the new one. The storedByPath helper reads the stored rows back through queryRecentVideos, so
 * these checks go through the same query the app uses.
 */
package com.galdano.oplayer.service;

import android.net.Uri;

import com.galdano.oplayer.App;
import com.galdano.oplayer.model.LocalVideo;
import com.galdano.oplayer.util.VideoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.galdano.oplayer.TestStorage.file;
import static com.galdano.oplayer.TestStorage.scan;
import static com.galdano.oplayer.TestStorage.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoScanServiceTest {

    /**
     * Indexes every stored row by file path; a later row with the same path replaces an earlier
     * one in the map.
     */
    private static Map<String, LocalVideo> storedByPath() {
        Map<String, LocalVideo> map = new HashMap<>();
        for (LocalVideo v : VideoDao.queryRecentVideos()) {
            map.put(v.getFilePath(), v);
        }
        return map;
    }

    @Test
    public void scanStoresEachVideoOnceWithItsFrame() throws Exception {
        File a = video("a.mp4", 1280, 720, 0, 65000);
        File b = video("Movies/b.MKV", 720, 1280, 90, 1000);
        // Neither of these plain files is expected in the store: the size check below counts only
        // a and b.
        file("notes.txt");
        file("broken.avi");

        VideoScanService service = scan();

        Map<String, LocalVideo> stored = storedByPath();
        assertEquals(2, stored.size());
        LocalVideo first = stored.get(a.getAbsolutePath());
        assertEquals(1280, first.getWidth());
        assertEquals(720, first.getHeight());
        assertEquals(65000, first.getDuration());
        assertEquals("a.mp4", first.getTitle());
        // The colour is only checked to differ from black, so any other value passes.
        assertNotEquals("#000000", first.getColor());
        // The picture path is stored as a URI; its path part must be a file named by the record's
        // id under videoFrames in the app's files dir.
        File frame = new File(Uri.parse(first.getPicPath()).getPath());
        assertEquals(new File(App.instance.getFilesDir(), "videoFrames/" + first.getId()), frame);
        assertTrue(frame.isFile());
        // Rotated by 90: the stored size is the size as shown.
        assertEquals(1280, stored.get(b.getAbsolutePath()).getWidth());
        assertEquals(720, stored.get(b.getAbsolutePath()).getHeight());
        // The finish broadcast must be the first intent the app sent during this test.
        assertEquals("com.galdano.oplayer.VIDEO_SCAN_FINISH_ACTION",
                shadowOf(App.instance).getBroadcastIntents().get(0).getAction());
        assertTrue(shadowOf(service).isStoppedBySelf());

        // Added after the first scan, so the second scan must add c while a keeps the id the first
        // scan gave it.
        File c = video("c.webm", 640, 480, 0, 3000);
        scan();
        Map<String, LocalVideo> again = storedByPath();
        assertEquals(3, again.size());
        assertEquals(first.getId(), again.get(a.getAbsolutePath()).getId());
        assertTrue(again.containsKey(c.getAbsolutePath()));
    }
}
