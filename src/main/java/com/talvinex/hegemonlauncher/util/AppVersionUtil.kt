package com.talvinex.hegemonlauncher.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * Utility object for app-related operations.
 */
object AppVersionUtil {

    /**
     * Returns the app version name from the package info.
     * Returns "Unknown" if the version cannot be retrieved.
     */
    fun getAppVersionName(context: Context): String {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(
                context.packageName,
                0
            )
            // versionName may be null, so "Unknown" covers both a missing value and a missing
            // package.
            @Suppress("DEPRECATION")
            packageInfo.versionName ?: "Unknown"
        } catch (_: PackageManager.NameNotFoundException) {
            "Unknown"
        }
    }
}
