/*
 * Creates the app's SQLite schema at version 1: a video table, a class table, and a relation table
 * that links videos to classes by text ids.
 */
package com.galdano.oplayer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VideoDatabaseHelper extends SQLiteOpenHelper {

    public VideoDatabaseHelper(Context context) {
        super(context, "oplay.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String sql = "create table if not exists LOCAL_VIDEO_TABLE (id text primary key,filePath text,picPath text,duration integer,color text,width integer,height integer,title text,lastPlayTime integer)";
        sqLiteDatabase.execSQL(sql);

        sql = "create table if not exists LOCAL_VIDEO_CLASS_TABLE(id text primary key,name text,createTime integer)";
        sqLiteDatabase.execSQL(sql);

        // There are no foreign keys and no unique pair constraint, so VideoDao removes links
        // itself when a video is deleted and checks for duplicate links itself.
        sql = "create table if not exists VIDEO_CLASS_RELATION_TABLE(id text primary key,videoId text,classId text)";
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
