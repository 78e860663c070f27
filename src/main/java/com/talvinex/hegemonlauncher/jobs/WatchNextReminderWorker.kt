/*
 * Defines a WorkManager coroutine worker that posts a Watch Next reminder notification. doWork
 * first checks that notifications may be posted and then that READ_TV_LISTINGS is not granted.
 * Only then does it build the title and text from string resources and hand them to
 * SystemNotificationService.
 */
package com.talvinex.hegemonlauncher.jobs

import androidx.core.content.ContextCompat
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.service.SystemNotificationService
import com.talvinex.hegemonlauncher.util.AppLogger

class WatchNextReminderWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    companion object {
        private const val TAG = "WatchNextReminderWorker"
        /**
         * The worker itself never reads this name, and callers use it when they enqueue the work.
         */
        const val UNIQUE_WORK_NAME = "hegemon_watch_next_reminder"
        private const val PERMISSION = "android.permission.READ_TV_LISTINGS"
    }

    override suspend fun doWork(): Result {
        return try {
            if (!SystemNotificationService.canPostNotifications(applicationContext)) {
                AppLogger.d(TAG, "Notifications not allowed, skipping Watch Next reminder")
                // A skip is reported as success, so the work is not marked failed.
                return Result.success()
            }

            // The reminder is only posted while the TV listings permission is not granted
            val hasTvListingsPermission = try {
                ContextCompat.checkSelfPermission(applicationContext, PERMISSION) == android.content.pm.PackageManager.PERMISSION_GRANTED
            } catch (e: Exception) {
                // If the permission check throws, the permission counts as missing and the
                // reminder is still posted.
                false
            }
            if (hasTvListingsPermission) {
                AppLogger.d(TAG, "TV listings permission granted, skipping Watch Next reminder")
                return Result.success()
            }

            val title = applicationContext.getString(R.string.watch_next_notification_title)
            val text = applicationContext.getString(R.string.watch_next_notification_text)

            // 2001 is passed as the same notification id on every run.
            SystemNotificationService.postNotification(applicationContext, title, text, 2001)

            Result.success()
        } catch (e: Exception) {
            AppLogger.e(TAG, "Watch Next reminder failed: ${e.message}", e)
            // Any exception, including one from a resource lookup or from posting, marks the work
            // as failed rather than asking for a retry.
            Result.failure()
        }
    }
}
