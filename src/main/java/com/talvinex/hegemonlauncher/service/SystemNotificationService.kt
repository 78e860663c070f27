/*
 * Posts notifications to the system tray after checking that the app may do so, creating its
 * single channel on first use on Android 8 and later. canPostNotifications gates postNotification,
 * which builds an auto-cancelling notification on that channel and shows it under the caller's id.
 * The shorter overload does the same with no tap action. Any exception while posting is logged as
 * a warning and never reaches the caller.
 */
package com.talvinex.hegemonlauncher.service

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Posts notifications to the Android system tray (unlike LocalNotificationService, which only
 * stores them in the in-app notification centre).
 */
object SystemNotificationService {
    private const val TAG = "SystemNotificationService"
    private const val CHANNEL_ID = "hegemon_system"

    /** Notifications enabled for the app and, on Android 13+, the POST_NOTIFICATIONS permission. */
    fun canPostNotifications(context: Context): Boolean {
        // Returns false when the user has turned the app's notifications off, whatever the
        // permission state; below API 33 the runtime permission does not exist, so being enabled
        // is enough.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) return false
        return Build.VERSION.SDK_INT < 33 ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
    }

    fun postNotification(
        context: Context,
        title: String,
        text: String,
        id: Int,
        iconRes: Int? = null,
        pendingIntent: PendingIntent? = null
    ) {
        try {
            if (!canPostNotifications(context)) {
                AppLogger.d(TAG, "Notifications not allowed, skipping: $title")
                return
            }
            // If the service cannot be obtained as a NotificationManager, the call returns quietly
            // without logging.
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
            // The channel is created only when it is missing, so later posts reuse it and keep the
            // importance set at creation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, "Hegemon Launcher", NotificationManager.IMPORTANCE_DEFAULT)
                )
            }
            val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(iconRes ?: context.applicationInfo.icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
            if (pendingIntent != null) builder.setContentIntent(pendingIntent)
            // Posting again with the same id replaces the earlier notification instead of adding a
            // second one.
            manager.notify(id, builder.build())
        } catch (e: Exception) {
            AppLogger.w(TAG, "Failed to post notification: ${e.message}")
        }
    }

    /**
     * Same as the full version, with no content intent, so tapping only dismisses the
     * notification.
     */
    fun postNotification(context: Context, title: String, message: String, id: Int, iconRes: Int) =
        postNotification(context, title, message, id, iconRes, null)
}
