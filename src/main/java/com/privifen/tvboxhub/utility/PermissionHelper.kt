/*
 * Reports whether READ_EXTERNAL_STORAGE must still be requested at runtime. Below Android 6.0 it
 * returns false, since runtime grants don't exist there. Otherwise it is true only while the
 * permission is not granted.
 */
package com.privifen.tvboxhub.utility

import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

object PermissionHelper {
    @JvmStatic
    fun hasToAskForReadStoragePermission(activity: Context) : Boolean {
        return VersioningHelper.isMarshmallow() &&
                ContextCompat.checkSelfPermission(
                    activity,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
    }

}
