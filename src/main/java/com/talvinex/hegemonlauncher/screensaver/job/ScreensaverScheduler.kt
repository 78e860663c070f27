package com.talvinex.hegemonlauncher.screensaver.job

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.screensaver.source.ScreensaverTheme
import com.talvinex.hegemonlauncher.screensaver.store.ScreensaverDatabase
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first

/**
 * Schedules screensaver image syncing and the one-time folder import as
 * WorkManager jobs. Each sync re-reads the selected themes at run time.
 */
object ScreensaverScheduler {

    /**
     * These unique work names identify jobs that WorkManager has already persisted. Renaming one
     * leaves any job queued under the old name running.
     */
    private const val PERIODIC = "hegemon_screensaver_sync"
    private const val ONCE = "hegemon_screensaver_sync_now"
    private const val ONCE_FOLDER = "hegemon_screensaver_folder"

    /** Needs an unmetered network and a battery that isn't low. */
    private val CONSTRAINTS = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.UNMETERED)
        .setRequiresBatteryNotLow(true)
        .build()

    /** Enqueues a daily periodic sync, or cancels the scheduled syncs when [enabled] is false. */
    fun setPeriodicSync(context: Context, enabled: Boolean) {
        val wm = WorkManager.getInstance(context.applicationContext)
        if (!enabled) {
            wm.cancelUniqueWork(PERIODIC)
            // Also drops a pending one-off sync so nothing runs after the feature is turned off.
            // The folder import is left alone.
            wm.cancelUniqueWork(ONCE)
            return
        }
        // With exponential backoff from 30 minutes, retries wait roughly 30, then 60, then 120
        // minutes.
        val request = PeriodicWorkRequestBuilder<ScreensaverSyncWorker>(24, TimeUnit.HOURS)
            .setConstraints(CONSTRAINTS)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.MINUTES)
            .build()
        // KEEP means calling this again, for example on every start, doesn't reset the 24-hour
        // schedule.
        wm.enqueueUniquePeriodicWork(PERIODIC, ExistingPeriodicWorkPolicy.KEEP, request)
    }

    /**
     * Enqueues a one-off sync (network + battery constrained); with [replace]
     * a pending one is replaced, otherwise it is kept.
     */
    fun syncNow(context: Context, replace: Boolean = true) {
        val request = OneTimeWorkRequestBuilder<ScreensaverSyncWorker>()
            .setConstraints(CONSTRAINTS)
            .build()
        WorkManager.getInstance(context.applicationContext)
            .enqueueUniqueWork(
                ONCE,
                if (replace) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP,
                request,
            )
    }

    /** Starts the one-time import of the active folder source. */
    fun scheduleFolderSync(context: Context, replace: Boolean) {
        // Unlike syncs, the folder import has no network or battery constraints.
        val request = OneTimeWorkRequestBuilder<ScreensaverFolderWorker>().build()
        WorkManager.getInstance(context.applicationContext)
            .enqueueUniqueWork(
                ONCE_FOLDER,
                if (replace) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP,
                request,
            )
    }

    /**
     * Enqueues a sync when a selected theme has no cached image on disk, or when
     * a cached APP image has no details yet.
     */
    suspend fun syncIfThemesMissing(context: Context) {
        val appContext = context.applicationContext
        val settings = SettingsDataStore.getOrCreate(appContext)
        if (!settings.screensaverEnabled.first()) return
        val source = settings.screensaverSource.first()
        val themes = source.filterThemes(settings.screensaverThemes.first())
        // Nothing to sync when the active source supports none of the selected themes.
        if (themes.isEmpty()) return

        val files = ScreensaverGraph.imageFiles(appContext)
        val dao = ScreensaverDatabase.getDatabase(appContext).imageDao()
        // Only entries whose file is still on disk count as cached.
        val cached = dao.getAll().filter { files.isCached(it.file) }
        val byTheme = cached.groupBy { it.theme }

        // Cached APP entries without details trigger a sync even when every theme already has
        // images.
        if (ScreensaverTheme.APP in themes &&
            cached.any { it.theme == ScreensaverTheme.APP.id && it.meta == null }
        ) {
            // KEEP leaves an already pending sync in place, so repeated checks don't restart it.
            syncNow(appContext, replace = false)
            return
        }
        if (themes.any { byTheme[it.id].isNullOrEmpty() }) {
            syncNow(appContext, replace = false)
        }
    }
}
