package com.privifen.tvboxhub.core;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's Application: holds the running flag the core service sets and the app's package info.
 */
public class SmartHomeConfiguration extends Application {
    public static boolean appIsRunning = false;
    public static PackageInfo info;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
