package com.talvinex.hegemonlauncher.viewmodel

import android.util.Log
import com.talvinex.hegemonlauncher.BuildConfig

/** Records a launch in the DB and logs the resulting usage count for debugging. */
internal fun AppsViewModel.recordLaunch(packageName: String) {
    appDbHelper.recordUsage(packageName)
    // This table read runs in every build; only the log line depends on a debug build.
    val updated = appDbHelper.getAllApps().firstOrNull { it.packageName == packageName }
    if (BuildConfig.DEBUG) Log.d(TAG, "📈 Usage after record: ${updated?.usageCount}")
}

/** Records a launch attempt in the DB. */
internal fun AppsViewModel.recordUsageAfterLaunch(packageName: String) {
    appDbHelper.recordUsage(packageName)
}

/** Records a launch attempt in the DB. */
internal fun AppsViewModel.recordUsageFallback(packageName: String) {
    appDbHelper.recordUsage(packageName)
}
