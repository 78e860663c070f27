/*
 * Builds HegemonNotification records for this app and stores them through NotificationRepository;
 * nothing here posts to the system notification shade. getInstance gives one process-wide instance
 * that wraps the application context. Each call either reuses the id the caller passes or makes a
 * random one.
 */
package com.talvinex.hegemonlauncher.service

import android.content.Context
import com.talvinex.hegemonlauncher.model.HegemonNotification
import com.talvinex.hegemonlauncher.repository.NotificationRepository
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.UUID

class LocalNotificationService(
    private val context: Context,
) {
    private val TAG = "LocalNotificationService"
    private val repository = NotificationRepository(context.applicationContext)

    companion object {
        @Volatile
        private var INSTANCE: LocalNotificationService? = null
        // The volatile read skips the lock once INSTANCE is set. The second check inside
        // synchronized stops two threads that race on first use from creating two instances.
        fun getInstance(context: Context): LocalNotificationService = INSTANCE ?: synchronized(this) {
            INSTANCE ?: LocalNotificationService(context.applicationContext).also { INSTANCE = it }
        }
    }

    fun showNotification(content: String, title: String?, save: Boolean = true, iconRes: Int? = null, id: String? = null) {
        try {
            // A caller-supplied id is used as given; otherwise ids take the form "local_" followed
            // by a random UUID.
            val notificationId = id ?: "local_${UUID.randomUUID()}"
            val notification = HegemonNotification(
                id = notificationId,
                packageName = context.packageName,
                appName = "Hegemon Launcher",
                title = title ?: "",
                content = content,
                timestamp = System.currentTimeMillis(),
                smallIcon = if (iconRes != null) "res:$iconRes" else null,
                false,
                null,
                0,
            )
            // With save false, nothing is stored and only the log line is written.
            if (save) {
                repository.addNotification(notification)
            }
            AppLogger.i(TAG, "Local notification shown: $title - $content")
        } catch (e: Exception) {
            // Failures while building or storing are logged and swallowed, so callers never
            // receive an exception.
            AppLogger.e(TAG, "Failed to show local notification: ${e.message}")
        }
    }
}
