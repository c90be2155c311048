/*
 * Reads signing certificates through PackageManager. One method reads them from an APK file at a
 * given path, and the other from the running app's own package.
 */
package com.privifen.tvboxhub.utility

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature

class APKUtility {
    companion object {
        fun getApkSignatures(context: Context, fileAddress: String): Array<Signature>? {
            val pm: PackageManager = context.packageManager
            val packageInfo =
                pm.getPackageArchiveInfo(fileAddress, PackageManager.GET_SIGNATURES)
            // getPackageArchiveInfo returns null for a file it cannot parse, so the result is null
            // rather than an exception.
            return packageInfo?.signatures
        }

        fun getApplicationSignatures(context: Context) : Array<Signature>? {
            return context
                .packageManager
                .getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
                .signatures
        }
    }
}
