/*
 * Stand-in for the ad library's executors (the ad library can't be had): the config address, which
 * no server answers here, and a real thread pool that the app's background work runs on.
 */
package com.smart.adlibrary;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppExecutors {
    public static final String CONFIG_URL = "http://localhost/config";
    public static final ExecutorService executorService = Executors.newCachedThreadPool();
}
