/*
 * Stand-in for the ad library's file helper (the ad library can't be had).
 */
package com.smart.adlibrary.util;

import java.io.File;

public class FileUtils {
    public static void makeDirs(File dir) {
        if (dir != null) {
            dir.mkdirs();
        }
    }
}
