/*
 * Compares the device API level with Android 10, 8.0 and 6.0. Each check is true on that release
 * or any later one.
 */
package com.privifen.tvboxhub.utility

import android.os.Build

object VersioningHelper {
    @JvmStatic
    fun isQ(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    @JvmStatic
    fun isOreo(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }

    @JvmStatic
    fun isMarshmallow(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

}
