/*
 * Throttles WeTrakr progress sync requests and forwards each accepted one to UnifiedJobManager as
 * a WeTrakrProgressSyncJob. submitSyncJob stamps lastSyncTs before launching.
 * syncIfCooldownElapsed therefore enforces a 20-second gap between submissions even when no job
 * ends up scheduled.
 */
package com.talvinex.hegemonlauncher.jobs.managers

import android.content.Context
import com.talvinex.hegemonlauncher.jobs.UnifiedJobManager
import com.talvinex.hegemonlauncher.jobs.types.WeTrakrProgressSyncJob
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class WeTrakrSyncManager(
    private val scope: CoroutineScope,
    private val context: Context?
) {
    @Volatile private var lastSyncTs: Long = 0L

    companion object {
        const val SYNC_COOLDOWN_MS: Long = 20_000L
        const val DEFAULT_SYNC_INTERVAL_MINUTES: Long = 5L
    }

    private val TAG = "WeTrakrSyncManager"

    fun submitSyncJob() {
        lastSyncTs = System.currentTimeMillis()
        AppLogger.i(TAG, "Submitting WeTrakr progress sync job")
        scope.launch {
            try {
                // A null Context ends the coroutine without scheduling or logging, yet the
                // cooldown still counts from the stamp above.
                val ctx = context ?: return@launch
                UnifiedJobManager.getInstance().scheduleJob(WeTrakrProgressSyncJob(ctx))
            } catch (e: Exception) {
                AppLogger.e(TAG, "Failed to submit WeTrakr sync job: ${e.message}")
            }
        }
    }

    fun syncIfCooldownElapsed() {
        val timeSinceLastSync = System.currentTimeMillis() - lastSyncTs
        if (timeSinceLastSync < SYNC_COOLDOWN_MS) {
            // The remaining seconds are floored: with 19,200 ms elapsed, 800 ms remain and the log
            // shows 0s.
            AppLogger.d(TAG, "Sync throttled - cooldown active (${(SYNC_COOLDOWN_MS - timeSinceLastSync) / 1_000}s remaining)")
            return
        }
        submitSyncJob()
    }
}
