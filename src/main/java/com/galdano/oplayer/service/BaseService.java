/*
 * Minimal started-service base that stores the service itself as its context once created and
 * returns a null binder, so clients cannot bind to it.
 */
package com.galdano.oplayer.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class BaseService extends Service {

    Context serviceContext;

    @Override
    public void onCreate() {
        super.onCreate();
        serviceContext = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
