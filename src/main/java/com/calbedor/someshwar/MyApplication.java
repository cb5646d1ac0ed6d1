package com.calbedor.someshwar;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application; keeps the application context for classes that have no other context.
 */
public class MyApplication extends Application {

    private static MyApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any activity, service or receiver is created, so getAppContext works from
        // them.
        sInstance = this;
    }

    public static Context getAppContext() {
        return sInstance.getApplicationContext();
    }
}
