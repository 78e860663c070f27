package com.talvinex.hegemonlauncher.viewmodel

import android.app.Application
import android.content.Intent
import android.util.Log
import com.talvinex.hegemonlauncher.BuildConfig
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.withContext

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

/**
 * Starts the app's leanback entry, else its plain launcher entry, and records the launch in the DB
 * off the main thread. A package with neither entry starts nothing and records nothing.
 */
internal suspend fun AppsViewModel.startAndRecordLaunch(packageName: String) {
    val context = getApplication<Application>()
    try {
        val leanback = context.packageManager.getLeanbackLaunchIntentForPackage(packageName)
        val intent = leanback ?: context.packageManager.getLaunchIntentForPackage(packageName) ?: return
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        withContext(AppDispatchers.IO) {
            if (leanback != null) recordLaunch(packageName) else recordUsageAfterLaunch(packageName)
        }
    } catch (e: Exception) {
        AppLogger.e(TAG, "Launch failed: $packageName, ${e.message}")
        withContext(AppDispatchers.IO) { recordUsageFallback(packageName) }
    }
}
