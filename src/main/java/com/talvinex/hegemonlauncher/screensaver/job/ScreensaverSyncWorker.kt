package com.talvinex.hegemonlauncher.screensaver.job

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.screensaver.logMessage
import java.io.IOException
import kotlinx.coroutines.flow.first

class ScreensaverSyncWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        val appContext = applicationContext
        val settings = SettingsDataStore.getOrCreate(appContext)
        // Success rather than retry, so a disabled screensaver doesn't keep WorkManager rerunning
        // this job.
        if (!settings.screensaverEnabled.first()) return Result.success()
        // The active source filters the selected themes to the ones it supports.
        val source = settings.screensaverSource.first()
        val themes = source.filterThemes(settings.screensaverThemes.first())

        return try {
            // A fresh syncer is built for each run and reads the themes chosen at run time.
            val outcome = ScreensaverGraph.createSyncer(appContext).run(themes)
            logMessage("sincronizare terminată: $outcome (teme: ${themes.map { it.id }})")
            // A Retry that added nothing goes to WorkManager's backoff, up to
            // MAX_ATTEMPTS. Anything else is final — succeed so it doesn't retry.
            if (outcome is ScreensaverSyncer.Outcome.Retry && outcome.added == 0 && runAttemptCount < MAX_ATTEMPTS) {
                Result.retry()
            } else {
                Result.success()
            }
        } catch (e: IOException) {
            // runAttemptCount starts at 0, so attempts 0, 1 and 2 retry and attempt 3 gives up
            // with success, for at most 4 runs.
            if (runAttemptCount < MAX_ATTEMPTS) Result.retry() else Result.success()
        }
    }

    private companion object {
        const val TAG = "ScreensaverSync"
        const val MAX_ATTEMPTS = 3
    }
}
