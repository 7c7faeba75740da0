/*
 * Static data access for videos, classes and the links between them, all through the single App
 * database helper. Each method opens the writable database, runs one or a few statements and
 * closes any cursor it opened. Exceptions are printed and swallowed, so a failure shows only as
 * null, false, an empty or partial list, or no change. Videos and classes are joined only through
 * VIDEO_CLASS_RELATION_TABLE rows: addVideoToClass keeps one row per pair, and deleteVideo clears
 * them for a removed video.
 */
package com.galdano.oplayer.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.smart.adlibrary.util.AdHelper;
import com.galdano.oplayer.App;
import com.galdano.oplayer.R;
import com.galdano.oplayer.model.LocalVideo;
import com.galdano.oplayer.model.VideoClass;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoDao {

    /**
     * Returns videos with the most recently played first. The first vararg is the row limit,
     * raised to 0 if negative; with no argument the limit is Integer.MAX_VALUE. For example,
     * queryRecentVideos(5) binds 'limit 0,5' and queryRecentVideos(-2) returns an empty list.
     * Returns null on a database error.
     */
    public static final List<LocalVideo> queryRecentVideos(int... limitCounts) {
        try {
            int max = Integer.MAX_VALUE;
            if (limitCounts != null && limitCounts.length > 0) {
                max = limitCounts[0];
                if (max < 0) {
                    max = 0;
                }
            }
            String sql = "select * from LOCAL_VIDEO_TABLE order by lastPlayTime desc limit 0,?";
            SQLiteDatabase sqLiteDatabase = App.getDatabaseHelper().getWritableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(max)});
            List<LocalVideo> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                list.add(cursorToVideo(cursor));
            }
            cursor.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps the current cursor row to a LocalVideo by column name. Returns null for a null or
     * closed cursor or for a read error, and the list builders add that null as it is.
     */
    private static LocalVideo cursorToVideo(Cursor cursor) {
        try {
            if (cursor != null && !cursor.isClosed()) {
                LocalVideo localVideo = new LocalVideo();
                localVideo.setId(cursor.getString(cursor.getColumnIndex("id")));
                localVideo.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
                localVideo.setPicPath(cursor.getString(cursor.getColumnIndex("picPath")));
                localVideo.setDuration(cursor.getLong(cursor.getColumnIndex("duration")));
                localVideo.setColor(cursor.getString(cursor.getColumnIndex("color")));
                localVideo.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
                localVideo.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
                localVideo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                localVideo.setLastPlayTime(cursor.getLong(cursor.getColumnIndex("lastPlayTime")));
                return localVideo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Removes the video row and all of its class links. With withFiles it also deletes the video
     * file and its frame picture. Nothing happens for an empty or unknown id.
     */
    public static final void deleteVideo(String videoId, boolean withFiles) {
        try {
            if (TextUtils.isEmpty(videoId)) {
                return;
            }
            SQLiteDatabase sqLiteDatabase = App.getDatabaseHelper().getWritableDatabase();
            String sql = "select * from LOCAL_VIDEO_TABLE where id=?";
            Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{videoId});
            LocalVideo video = null;
            // The row is read before the delete so the file paths are still known for withFiles.
            if (cursor.moveToNext()) {
                video = cursorToVideo(cursor);
            }
            cursor.close();
            if (video == null) {
                return;
            }

            // Both deletes use the same id; without the second one, relation rows pointing at the
            // removed video would stay in the table.
            sqLiteDatabase.delete("LOCAL_VIDEO_TABLE", "id=?", new String[]{videoId});
            sqLiteDatabase.delete("VIDEO_CLASS_RELATION_TABLE", "videoId=?", new String[]{videoId});
            if (withFiles) {
                new File(video.getFilePath()).delete();
                // picPath holds an absolute path, which Uri.parse(...).getPath() returns
                // unchanged; it also accepts a file: URI. The results of both File.delete calls
                // are ignored.
                new File(Uri.parse(video.getPicPath()).getPath()).delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when some row has exactly this filePath string. The match is literal, so two spellings
     * of one file count as different. Empty input or an error gives false.
     */
    public static final boolean existsByPath(String filePath) {
        try {
            if (TextUtils.isEmpty(filePath)) {
                return false;
            }
            SQLiteDatabase sqLiteDatabase = App.getDatabaseHelper().getWritableDatabase();
            String sql = "select id from LOCAL_VIDEO_TABLE where filePath=?";
            Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{filePath});
            boolean exists = false;
            if (cursor.moveToNext()) {
                exists = true;
            }
            cursor.close();
            return exists;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The keys in cv must be LOCAL_VIDEO_TABLE column names. An empty cv is skipped because
     * SQLiteDatabase.update throws on empty values.
     */
    public static final void updateVideo(String videoId, ContentValues cv) {
        try {
            if (TextUtils.isEmpty(videoId) || cv == null || cv.size() == 0) {
                return;
            }
            SQLiteDatabase sqLiteDatabase = App.getDatabaseHelper().getWritableDatabase();
            sqLiteDatabase.update("LOCAL_VIDEO_TABLE", cv, "id=?", new String[]{videoId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts a class with a generated id and the current time as createTime, and returns it
     * without createTime set. Nothing blocks duplicate names, so each call adds a new row. An
     * empty name or an error returns null.
     */
    public static final VideoClass createClass(String className) {
        try {
            if (TextUtils.isEmpty(className)) {
                return null;
            }
            SQLiteDatabase sqLiteDatabase = App.getDatabaseHelper().getWritableDatabase();
            VideoClass videoClass = new VideoClass();
            videoClass.setId(AdHelper.generateId());
            videoClass.setName(className);
            ContentValues cv = new ContentValues();
            cv.put("id", videoClass.getId());
            cv.put("name", videoClass.getName());
            cv.put("createTime", System.currentTimeMillis());
            sqLiteDatabase.insert("LOCAL_VIDEO_CLASS_TABLE", null, cv);
            return videoClass;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An empty or null classId, such as the one on the 'all' entry from queryClasses(true), falls
     * back to every video in recent-play order. Otherwise it returns the videos linked to classId
     * in no set order, or null on error.
     */
    public static final List<LocalVideo> queryVideosByClass(String classId) {
        try {
            if (TextUtils.isEmpty(classId)) {
                return queryRecentVideos();
            }
            SQLiteDatabase sqLiteDatabase = App.getDatabaseHelper().getWritableDatabase();
            String sql = "select * from LOCAL_VIDEO_TABLE where id in(select videoId from VIDEO_CLASS_RELATION_TABLE where classId=?)";
            Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{classId});
            List<LocalVideo> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                list.add(cursorToVideo(cursor));
            }
            cursor.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final void addVideoToClass(String classId, String videoId) {
        try {
            if (TextUtils.isEmpty(classId) || TextUtils.isEmpty(videoId)) {
                return;
            }
            SQLiteDatabase sqLiteDatabase = App.getDatabaseHelper().getWritableDatabase();
            // The pair is looked up first because the relation table has no unique constraint;
            // without this check each call would add another identical link row.
            String sql = "select * from VIDEO_CLASS_RELATION_TABLE where classId=? and videoId=?";
            Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{classId, videoId});
            boolean exists = false;
            if (cursor.moveToNext()) {
                exists = true;
            }
            cursor.close();
            if (exists) {
                return;
            }
            ContentValues cv = new ContentValues();
            cv.put("id", AdHelper.generateId());
            cv.put("classId", classId);
            cv.put("videoId", videoId);
            sqLiteDatabase.insert("VIDEO_CLASS_RELATION_TABLE", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void removeVideoFromClass(String classId, String videoId) {
        try {
            if (TextUtils.isEmpty(classId) || TextUtils.isEmpty(videoId)) {
                return;
            }
            SQLiteDatabase sqLiteDatabase = App.getDatabaseHelper().getWritableDatabase();
            // Deletes every row for the pair; if none match, nothing happens.
            sqLiteDatabase.delete("VIDEO_CLASS_RELATION_TABLE", "classId=? and videoId=?", new String[]{classId, videoId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns classes oldest first. With includeAll, an entry with a null id and the localized
     * 'all' string is put first, and queryVideosByClass treats that entry as every video. Never
     * returns null: on a database error the list holds whatever was read, possibly only that
     * entry.
     */
    public static final List<VideoClass> queryClasses(boolean includeAll) {
        List<VideoClass> list = new ArrayList<>();
        if (includeAll) {
            list.add(new VideoClass(null, App.instance.getString(R.string.all)));
        }
        try {
            String sql = "select * from LOCAL_VIDEO_CLASS_TABLE order by createTime asc";
            SQLiteDatabase sqLiteDatabase = App.getDatabaseHelper().getWritableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                VideoClass videoClass = new VideoClass();
                videoClass.setId(cursor.getString(cursor.getColumnIndex("id")));
                videoClass.setName(cursor.getString(cursor.getColumnIndex("name")));
                videoClass.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                list.add(videoClass);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
