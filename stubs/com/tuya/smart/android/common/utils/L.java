package com.tuya.smart.android.common.utils;

import android.util.Log;

/** Stand-in for the Tuya SDK log helper, written from this project's calls, not the vendor's code: writes to the Android log. */
public final class L {
    private L() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
