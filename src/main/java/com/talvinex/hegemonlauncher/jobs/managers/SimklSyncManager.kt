/*
 * Throttles requests for a SIMKL progress sync and hands each accepted one to UnifiedJobManager as
 * a SimklProgressSyncJob. submitSyncJob stamps lastSyncTs on the calling thread before the
 * coroutine launches. syncIfCooldownElapsed therefore measures its 20-second cooldown from the
 * last submission, not from when the job finishes.
 */
package com.talvinex.hegemonlauncher.jobs.managers

import android.content.Context
import com.talvinex.hegemonlauncher.jobs.UnifiedJobManager
import com.talvinex.hegemonlauncher.jobs.types.SimklProgressSyncJob
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SimklSyncManager(
    private val scope: CoroutineScope,
    private val context: Context?
) {
    /**
     * Starts at 0, so the first cooldown check sees the whole epoch as elapsed and goes ahead.
     */
    @Volatile private var lastSyncTs: Long = 0L

    companion object {
        const val SYNC_COOLDOWN_MS: Long = 20_000L
        const val DEFAULT_SYNC_INTERVAL_MINUTES: Long = 5L

        /** Whether the last SIMKL sync run found a stored token. */
        @Volatile var isSimklConnected: Boolean = false
    }

    private val TAG = "SimklSyncManager"

    fun submitSyncJob() {
        lastSyncTs = System.currentTimeMillis()
        AppLogger.i(TAG, "Submitting Simkl progress sync job")
        scope.launch {
            try {
                UnifiedJobManager.getInstance().scheduleJob(SimklProgressSyncJob(context))
            } catch (e: Exception) {
                AppLogger.e(TAG, "Failed to submit Simkl sync job: ${e.message}")
            }
        }
    }

    fun syncIfCooldownElapsed() {
        val timeSinceLastSync = System.currentTimeMillis() - lastSyncTs
        if (timeSinceLastSync < SYNC_COOLDOWN_MS) {
            // Integer division floors the result: 14,500 ms elapsed leaves 5,500 ms, which is
            // logged as 5s.
            val remainingCooldown = (SYNC_COOLDOWN_MS - timeSinceLastSync) / 1_000L
            AppLogger.d(TAG, "Sync throttled - cooldown active (${remainingCooldown}s remaining)")
            return
        }
        submitSyncJob()
    }

    /**
     * Skips the cooldown check, though submitSyncJob still resets lastSyncTs.
     */
    fun sync() {
        submitSyncJob()
    }
}
