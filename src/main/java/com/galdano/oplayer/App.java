package com.galdano.oplayer;

import android.app.Application;

import com.smart.adlibrary.util.AdHelper;
import com.galdano.oplayer.db.VideoDatabaseHelper;

/**
 * The application. It keeps itself and the video database open for the app's static helpers.
 */
public class App extends Application {

    public static App instance;
    static VideoDatabaseHelper databaseHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        databaseHelper = new VideoDatabaseHelper(this);
        AdHelper.init(this);
    }

    public static VideoDatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }
}
