/*
 * Checks on the IO dispatcher whether Trakt is authorized and, when it is not, posts a local
 * reminder notification throttled by a timestamp kept in private SharedPreferences. An authorized
 * state returns at once without touching preferences. An unauthorized state compares the current
 * time with the stored last-notification time, notifying and recording the new time only once the
 * window has passed. The notify and skip paths both return SUCCESS, and only an exception other
 * than cancellation yields FAILURE.
 */
package com.talvinex.hegemonlauncher.backgroundjobs.jobs

import android.content.Context
import android.content.SharedPreferences
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.backgroundjobs.models.BackgroundJob
import com.talvinex.hegemonlauncher.backgroundjobs.models.JobPriority
import com.talvinex.hegemonlauncher.backgroundjobs.models.JobResult
import com.talvinex.hegemonlauncher.backgroundjobs.models.JobType
import com.talvinex.hegemonlauncher.service.LocalNotificationService
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

/**
 * Job that monitors the Trakt authorization status and ensures users are reminded if they are not logged in.
 * Reminders are sent at most once every three hours.
 */
class TraktAuthMonitorJob(
    private val context: Context,
    private val traktService: TraktService,
) : BackgroundJob() {

    private val TAG = "TraktAuthMonitorJob"
    /**
     * Opened lazily on first use, so a run that finds Trakt authorized never loads this
     * preferences file.
     */
    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences("trakt_auth_monitor", Context.MODE_PRIVATE)
    }

    override val type: JobType = JobType.TRAKT_AUTH_MONITOR
    override val name: String = "Trakt Auth Monitor"
    override val priority: JobPriority = JobPriority.LOW

    /**
     * No precondition is checked here; the job is always eligible, and the authorization test
     * happens inside execute.
     */
    override fun canRun(): Boolean {
        return true
    }

    override suspend fun execute(): JobResult = withContext(AppDispatchers.IO) {
        try {
            AppLogger.d(TAG, "Monitoring Trakt authorization status")
            
            val isAuthorized = traktService.isAuthorized()
            
            if (isAuthorized) {
                AppLogger.d(TAG, "Trakt is authorized. No action needed.")
                return@withContext JobResult.SUCCESS
            }

            // Defaults to 0 when nothing is stored, so the first unauthorized run always sends a
            // reminder.
            val lastNotifTs = prefs.getLong(PREF_LAST_NOTIF_TS, 0L)
            val now = System.currentTimeMillis()

            // Example: with the last notice at 1,000,000 and now at 8,200,000, the gap is
            // 7,200,000 ms, below 10,800,000, so the reminder is skipped. At 11,800,000 the gap
            // equals 10,800,000 and it is sent. A clock behind the stored time gives a negative
            // gap, so reminders stay suppressed.
            if (now - lastNotifTs >= THREE_HOURS_MS) {
                val notificationText = context.getString(R.string.trakt_auth_required_message)
                LocalNotificationService.getInstance(context).showNotification(
                    content = notificationText,
                    title = "Trakt",
                    iconRes = R.drawable.ic_trakt
                )
                
                // Saved only after showNotification returns, so if posting throws, the old time
                // remains and the next run tries again. apply writes asynchronously.
                prefs.edit().putLong(PREF_LAST_NOTIF_TS, now).apply()
                AppLogger.d(TAG, "Trakt not authorized. Sent reminder notification.")
            } else {
                AppLogger.d(TAG, "Trakt not authorized, but notification was sent recently. Skipping.")
            }
            
            JobResult.SUCCESS
        } catch (e: Exception) {
            // Rethrown so cancellation stops the coroutine instead of being reported as FAILURE.
            if (e is CancellationException) throw e
            AppLogger.e(TAG, "Error in TraktAuthMonitorJob: ${e.message}")
            JobResult.FAILURE
        }
    }

    companion object {
        private const val PREF_LAST_NOTIF_TS = "last_notification_ts"
        /**
         * The Long literal keeps the product in Long arithmetic: 3 × 60 × 60 × 1000 = 10,800,000
         * ms.
         */
        private const val THREE_HOURS_MS = 3 * 60 * 60 * 1000L
    }
}
