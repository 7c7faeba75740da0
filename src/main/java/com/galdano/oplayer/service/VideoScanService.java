/*
 * Runs one background walk of external storage for video files that are not yet in the database,
 * stores each new one as a row in LOCAL_VIDEO_TABLE, then broadcasts the scan-finish action and
 * stops itself. The work is submitted in onCreate: scanDirectory recursively fills the
 * scannedVideos vector, and saveScannedVideos then inserts its contents. onDestroy cancels the
 * submitted task if it is still held.
 */
package com.galdano.oplayer.service;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.smart.adlibrary.AppExecutors;
import com.galdano.oplayer.App;
import com.galdano.oplayer.model.LocalVideo;
import com.galdano.oplayer.util.VideoDao;
import com.galdano.oplayer.util.VideoUtils;

import java.io.File;
import java.util.Vector;
import java.util.concurrent.Future;

public class VideoScanService extends BaseService {
    Future scanTask;
    Vector<LocalVideo> scannedVideos = new Vector<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // The scan runs on a shared executor thread rather than the main thread that calls
        // onCreate; the Future is kept so onDestroy can cancel it.
        scanTask = AppExecutors.executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    scannedVideos.clear();
                    scanDirectory(Environment.getExternalStorageDirectory());
                    saveScannedVideos();
                    sendBroadcast(new Intent("com.galdano.oplayer.VIDEO_SCAN_FINISH_ACTION"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // stopSelf runs whether or not the steps above threw, so the service ends after a
                // single scan.
                stopSelf();
            }
        });
    }

    /**
     * Inserts one row per scanned video. A single ContentValues is reused and cleared before each
     * video so no column carries over from the previous one. An empty list writes nothing, and an
     * exception stops the remaining inserts.
     */
    private void saveScannedVideos() {
        try {
            if (scannedVideos == null || scannedVideos.isEmpty()) {
                return;
            }
            ContentValues cv = new ContentValues();
            SQLiteDatabase db = App.getDatabaseHelper().getWritableDatabase();
            for (LocalVideo v : scannedVideos) {
                cv.clear();
                cv.put("id", v.getId());
                cv.put("filePath", v.getFilePath());
                cv.put("picPath", "file://" + v.getPicPath());
                cv.put("duration", v.getDuration());
                cv.put("color", v.getColor());
                cv.put("width", v.getWidth());
                cv.put("height", v.getHeight());
                cv.put("title", v.getTitle());

                db.insert("LOCAL_VIDEO_TABLE", null, cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Depth-first walk: directories recurse into each child, and files pass through the filter
     * below. Each call catches its own exceptions, so a failure inside one directory, such as a
     * null listing, ends only that directory's walk while its parent moves on to the next entry.
     */
    private void scanDirectory(File file) {
        try {
            if (file == null || !file.exists()) {
                return;
            }
            if (file.isFile()) {
                String path = file.getName().toLowerCase();
                if (!path.contains(".")) {
                    return;
                }
                // The suffix keeps its dot and is matched as a substring of the list; anything
                // shorter than four characters, dot included, is rejected. For example, Clip.MP4
                // lowercases to .mp4, which is four characters and listed, so it passes, while
                // notes.md gives .md and stops here.
                String suffix = path.substring(path.lastIndexOf("."));
                if (TextUtils.isEmpty(suffix) || suffix.length() < 4) {
                    return;
                }
                if (!".mp4,.mkv,.avi,.wmv,.3gp,.rmvbm,.webm,.avi".contains(suffix)) {
                    return;
                }
                // Paths already in the database are skipped, so repeated scans add only new files;
                // a null result from createVideoFromPath also skips the file.
                if (VideoDao.existsByPath(file.getAbsolutePath())) {
                    return;
                }
                LocalVideo v = VideoUtils.createVideoFromPath(file.getAbsolutePath());
                if (v == null) {
                    return;
                }
                scannedVideos.add(v);
            } else {
                for (File f : file.listFiles()) {
                    scanDirectory(f);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (scanTask != null) {
                // cancel(true) interrupts the scan thread if it is still running; clearing the
                // field makes a second onDestroy do nothing.
                scanTask.cancel(true);
                scanTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
