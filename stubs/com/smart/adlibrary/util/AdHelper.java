/*
 * Stand-in for the ad library's helpers (the ad library can't be had): the ones the app's jobs rest
 * on do their real work. The device id is not read: no device is here.
 */
package com.smart.adlibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import org.json.JSONObject;

import java.util.UUID;

public class AdHelper {
    private static Context appContext;

    /** Called by the application when it starts, so that toasts can be shown from anywhere. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void showToast(String text) {
        Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
    }

    public static String getMetaData(Context context, String key, String defaultValue) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static String getImei() {
        return "";
    }

    public static String encodeParams(JSONObject params) {
        return params.toString();
    }

    public static void addShortcut(Context context, String name, int icon) {
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, icon));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName()));
        context.sendBroadcast(shortcut);
    }

    public static void removeShortcut(Activity activity) {
        Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getTitle());
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, activity.getPackageManager()
                .getLaunchIntentForPackage(activity.getPackageName()));
        activity.sendBroadcast(shortcut);
    }
}
