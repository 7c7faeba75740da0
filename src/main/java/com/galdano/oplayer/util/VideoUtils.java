/*
 * Helpers for video metadata and display. createVideoFromPath reads a file's duration, size,
 * rotation, title and one frame, saves the frame with saveBitmap and returns a LocalVideo that is
 * not yet stored. formatDuration turns seconds into clock text, and getScreenBrightness reads the
 * system brightness setting.
 */
package com.galdano.oplayer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.provider.Settings;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;

import com.smart.adlibrary.util.AdHelper;
import com.galdano.oplayer.App;
import com.galdano.oplayer.model.LocalVideo;

import java.io.File;
import java.io.FileOutputStream;

public class VideoUtils {

    /**
     * Returns a zero-padded String below 10 and the number itself otherwise; StringBuilder.append
     * prints both the same way, so 7 gives "07" and 42 gives "42".
     */
    private static Object padTimeUnit(long value) {
        if (value < 10) {
            return "0" + value;
        } else {
            return value;
        }
    }

    /**
     * Takes seconds, as the 86400 and 3600 divisors show. The day and hour fields appear only when
     * non-zero, while minutes and seconds always appear: 3725 gives "01:02:05", 59 gives "00:59"
     * and 90000 gives "01:01:00:00".
     */
    public static final String formatDuration(long duration) {
        StringBuilder builder = new StringBuilder();
        long unit = 24 * 60 * 60;
        long cur = duration / unit;
        if (cur > 0) {
            builder.append(padTimeUnit(cur));
            builder.append(":");
        }
        long rem = duration % unit;
        cur = rem / (60 * 60);
        if (cur > 0) {
            builder.append(padTimeUnit(cur));
            builder.append(":");
        }
        rem = rem % (60 * 60);
        builder.append(padTimeUnit(rem / 60));
        builder.append(":");
        builder.append(padTimeUnit(rem % 60));
        return builder.toString();
    }

    /**
     * Creates the parent directories, writes the bitmap as PNG, then recycles it, so the caller
     * must not draw it afterwards. If either argument is null, nothing is written or recycled; if
     * writing throws, the bitmap is not recycled.
     */
    public static final void saveBitmap(Bitmap bitmap, File videoPicFile) {
        try {
            if (bitmap != null && videoPicFile != null) {
                com.smart.adlibrary.util.FileUtils.makeDirs(videoPicFile.getParentFile());
                try (FileOutputStream fos = new FileOutputStream(videoPicFile)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 75, fos);
                    fos.flush();
                }
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for an empty path, a missing file, a directory or any failure. Absent metadata
     * counts as a failure because parsing a null value throws. Once created, the retriever is
     * released in finally on every path. lastPlayTime stays 0, and nothing is written to the
     * database here.
     */
    public static final LocalVideo createVideoFromPath(String filePath) {
        MediaMetadataRetriever retriever = null;
        try {
            if (TextUtils.isEmpty(filePath)) {
                return null;
            }
            File file = new File(filePath);
            if (!file.exists() || file.isDirectory()) {
                return null;
            }
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(filePath);
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // For example, a 1920x1080 video recorded with rotation 90 is stored as width 1080 and
            // height 1920.
            if (rotation == 90 || rotation == 270) { // reverse width/height
                int tmpWidth = width;
                width = height;
                height = tmpWidth;
            }
            String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            // The frame time is in microseconds: 1.5 s in, or the first frame of a shorter video.
            Bitmap bitmap = retriever.getFrameAtTime(duration > 1500 ? 1500 * 1000 : 0);
            String color = "#000000";
            if (bitmap != null) {
                // The palette is read before saveBitmap runs, because saveBitmap recycles the
                // bitmap.
                Palette palette = new Palette.Builder(bitmap).generate();
                if (palette != null && palette.getDominantSwatch() != null) {
                    // toHexString of an opaque ARGB int keeps the alpha byte, so a swatch gives
                    // eight digits such as #ff336699, while the fallback has six.
                    color = '#' + Integer.toHexString(palette.getDominantSwatch().getRgb());
                }
            }
            // One generated id names both the video and its frame file under filesDir/videoFrames;
            // picPath is set even when no frame was saved.
            String fileName = AdHelper.generateId();
            File videoPicFile = new File(new File(App.instance.getFilesDir(), "videoFrames"), fileName);
            saveBitmap(bitmap, videoPicFile);
            LocalVideo localVideo = new LocalVideo();
            localVideo.setId(fileName);
            localVideo.setDuration(duration);
            localVideo.setTitle(title);
            localVideo.setWidth(width);
            localVideo.setHeight(height);
            localVideo.setColor(color);
            localVideo.setPicPath(videoPicFile.getAbsolutePath());
            localVideo.setFilePath(filePath);
            return localVideo;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (retriever != null) {
                    retriever.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns the system SCREEN_BRIGHTNESS setting, or 0 if it cannot be read.
     */
    public static final int getScreenBrightness(Context context) {
        int value = 0;
        try {
            value = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
