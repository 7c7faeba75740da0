/*
 * Pins down the duration text and the recent and by-class video queries, working on rows inserted
 * straight into the video table.
 */
package com.galdano.oplayer.util;

import android.content.ContentValues;

import com.galdano.oplayer.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VideoRulesTest {

    @Test
    public void formatDurationShowsHoursAndDaysOnlyWhenThere() {
        assertEquals("00:00", VideoUtils.formatDuration(0));
        // Durations here are in seconds: 65 gives 01:05, 3725 = 1 h 2 min 5 s gains an hours
        // field, 90061 = 1 day plus 3661 s gains a days field.
        assertEquals("01:05", VideoUtils.formatDuration(65));
        assertEquals("01:02:05", VideoUtils.formatDuration(3725));
        assertEquals("01:01:01:01", VideoUtils.formatDuration(90061));
    }

    @Test
    public void recentVideosAreLimitedAndEmptyClassMeansAll() {
        // Rows carry only an id and lastPlayTime 1 to 3, so v3 is the most recently played.
        for (int i = 1; i <= 3; i++) {
            ContentValues cv = new ContentValues();
            cv.put("id", "v" + i);
            cv.put("lastPlayTime", i);
            App.getDatabaseHelper().getWritableDatabase().insert("LOCAL_VIDEO_TABLE", null, cv);
        }
        assertEquals(2, VideoDao.queryRecentVideos(2).size());
        // Newest first: a limit of 2 keeps the rows with the highest lastPlayTime, led by v3.
        assertEquals("v3", VideoDao.queryRecentVideos(2).get(0).getId());
        // A negative limit gives no rows, while the form without a limit gives all three.
        assertEquals(0, VideoDao.queryRecentVideos(-1).size());
        assertEquals(3, VideoDao.queryRecentVideos().size());
        // An empty or null class means no filter; an unknown class matches nothing.
        assertEquals(3, VideoDao.queryVideosByClass("").size());
        assertEquals(3, VideoDao.queryVideosByClass(null).size());
        assertEquals(0, VideoDao.queryVideosByClass("none").size());
    }
}
