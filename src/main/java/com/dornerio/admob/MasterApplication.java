/*
 * Application subclass that logs a debug message before delegating creation to the platform; setup
 * does nothing.
 */
package com.dornerio.admob;

import android.util.Log;

public class MasterApplication extends android.app.Application {

    public static final String TAG = MasterApplication.class.getName();

    public void setup() {
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate MasterApplication");
        super.onCreate();
    }
}
