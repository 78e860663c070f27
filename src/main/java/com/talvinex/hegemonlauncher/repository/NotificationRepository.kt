/*
 * Keeps a database of notifications and republishes it as two StateFlows: the mapped list and its
 * size. Incoming StatusBarNotifications are converted by toHegemonNotification, turned into
 * database entities and written on a background scope. The collector started in init is the only
 * path by which writes reach notificationsFlow. Dismissals are recorded twice: as a flag in the
 * database and as a timestamp in profile preferences, which isDismissed treats as expired after 24
 * hours. Almost every failure is caught and dropped, so callers get no error signal and writes
 * finish after the call returns.
 */
package com.talvinex.hegemonlauncher.repository

import android.app.Notification
import android.content.Context
import android.service.notification.StatusBarNotification
import com.talvinex.hegemonlauncher.database.AppDatabase
import com.talvinex.hegemonlauncher.database.NotificationEntity
import com.talvinex.hegemonlauncher.model.HegemonNotification
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.service.HegemonNotificationListenerService
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class NotificationRepository(private val context: Context) {
    /**
     * SupervisorJob keeps one failed launch from cancelling the others, so the long-running
     * collector survives a failed insert or delete.
     */
    private val ioScope = CoroutineScope(AppDispatchers.IO + SupervisorJob())

    /**
     * Assigned from outside; deleteNotification asks it to dismiss only when it is non-null.
     */
    var listenerService: HegemonNotificationListenerService? = null
    private val prefs = context.profilePrefs("hegemon_dismissed_notifications")
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private val DISMISS_EXPIRY_MS = 24 * 60 * 60 * 1000L // 24 hours

    private val _notificationsFlow = MutableStateFlow<List<HegemonNotification>>(emptyList())
    val notificationsFlow: StateFlow<List<HegemonNotification>> = _notificationsFlow.asStateFlow()

    // Number of stored notifications, kept in step with the database
    private val _notificationCountFlow = MutableStateFlow(0)
    val notificationCountFlow: StateFlow<Int> = _notificationCountFlow.asStateFlow()

    init {
        try {
            val db = AppDatabase.getDatabase(context)
            ioScope.launch {
                try {
                    // Runs for the life of ioScope, replacing the list and the count on each
                    // emission from observeAll.
                    db.notificationDao().observeAll().collect { entities ->
                        val mapped = entities.map { entity ->
                            HegemonNotification(
                                id = entity.id,
                                packageName = entity.packageName,
                                appName = entity.appName,
                                title = entity.title,
                                content = entity.content,
                                timestamp = entity.timestamp,
                                smallIcon = entity.smallIcon,
                                isOngoing = entity.isOngoing,
                                tag = entity.tag,
                                notificationId = entity.notificationId
                            )
                        }
                        _notificationsFlow.value = mapped
                        // Update count flow whenever database changes
                        (_notificationCountFlow.value) = mapped.size
                    }
                } catch (e: Exception) { e.message }
            }
        } catch (e: Exception) { e.message }
    }

    /**
     * Records the time at which the given key was dismissed.
     */
    fun markDismissed(key: String) {
        try {
            prefs.edit().putLong(key, System.currentTimeMillis()).apply()
        } catch (e: Exception) { e.message }
    }

    /**
     * The -1 default means the key was never dismissed. Expired entries are removed only when they
     * are read here. Example: dismissed at 1,000 ms and checked at 86,401,001 ms gives a
     * difference of 86,400,001, which is more than 86,400,000, so the entry is removed and false
     * is returned. Any exception also gives false.
     */
    fun isDismissed(systemKey: String): Boolean {
        return try {
            val ts = prefs.getLong(systemKey, -1L)
            if (ts <= 0L) return false
            val now = System.currentTimeMillis()
            // Dismissals older than the expiry window are dropped.
            if (now - ts > DISMISS_EXPIRY_MS) {
                prefs.edit().remove(systemKey).apply()
                false
            } else {
                true
            }
        } catch (e: Exception) { e.message; false }
    }

    /**
     * Inserts with no duplicate check, unlike addNotification, so what happens to an existing row
     * with the same key is left to the DAO's insert.
     */
    fun addFromStatusBar(sbn: StatusBarNotification) {
        try {
            val mapped = toHegemonNotification(sbn)
            try {
                val db = AppDatabase.getDatabase(context)
                val entity = NotificationEntity(
                    id = mapped.id,
                    packageName = mapped.packageName,
                    appName = mapped.appName,
                    title = mapped.title,
                    content = mapped.content,
                    timestamp = mapped.timestamp,
                    smallIcon = mapped.smallIcon,
                    isOngoing = mapped.isOngoing,
                    tag = mapped.tag,
                    notificationId = mapped.notificationId
                )
                ioScope.launch {
                    try { db.notificationDao().insert(entity) } catch (e: Exception) { e.message }
                }
            } catch (e: Exception) { e.message }
        } catch (e: Exception) { e.message }
    }

    fun addNotification(notification: HegemonNotification) {
        try {
            val db = AppDatabase.getDatabase(context)
            val entity = NotificationEntity(
                id = notification.id,
                packageName = notification.packageName,
                appName = notification.appName,
                title = notification.title,
                content = notification.content,
                timestamp = notification.timestamp,
                smallIcon = notification.smallIcon,
                isOngoing = notification.isOngoing,
                tag = notification.tag,
                notificationId = notification.notificationId
            )
            // Only insert if there's no existing local entry with same content in the recent window
            ioScope.launch {
                try {
                    // Loads every stored row to find one with this id; firstOrNull takes the first
                    // match in the DAO's order.
                    val existing = db.notificationDao().getAll()
                    val latest = existing.firstOrNull { it.id == entity.id }
                    // Inserts when no row has this id, when the title or content differ, or when
                    // the new timestamp is at least 12 hours after the stored one. Example: stored
                    // at 0 with the same text, new at 43,200,000 ms is inserted; new at 43,199,999
                    // ms is skipped.
                    if (latest == null || latest.content != entity.content || latest.title != entity.title || (entity.timestamp - latest.timestamp) >= LOCAL_REPEAT_WINDOW_MS) {
                        db.notificationDao().insert(entity)
                    }
                } catch (e: Exception) { e.message }
            }
        } catch (e: Exception) { e.message }
    }

    fun clearAllNotifications() {
        try {
            val db = AppDatabase.getDatabase(context)
            // runCatching discards any failure from deleteAll.
            ioScope.launch { runCatching { db.notificationDao().deleteAll() } }
        } catch (e: Exception) { e.message }
    }

    /**
     * Missing title or text become the literal strings "No title" and "No content". The id is
     * sbn.key, the same key used for the preference and database dismissal records.
     */
    fun toHegemonNotification(sbn: StatusBarNotification): HegemonNotification {
        val notification = sbn.notification
        val extras = notification.extras

        // Resolve the app label, falling back to the package name
        val appName = try {
            val packageManager = context.packageManager
            val applicationInfo = packageManager.getApplicationInfo(sbn.packageName, 0)
            packageManager.getApplicationLabel(applicationInfo).toString()
        } catch (e: Exception) {
            sbn.packageName
        }
        val title = extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() ?: "No title"
        val content = extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() ?: "No content"

        // Icon.getResId throws for icons that are not resource icons, hence the catch. A zero id
        // or a failure leaves smallIcon null; otherwise the id is stored as "res:<id>".
        val smallIconRes = try {
            val rid = notification.smallIcon?.resId ?: 0
            if (rid != 0) "res:$rid" else null
        } catch (t: Throwable) {
            null
        }

        return HegemonNotification(
            id = sbn.key,
            packageName = sbn.packageName,
            appName = appName,
            title = title,
            content = content,
            timestamp = sbn.postTime,
            smallIcon = smallIconRes,
            isOngoing = (notification.flags and Notification.FLAG_ONGOING_EVENT) != 0,
            tag = sbn.tag,
            notificationId = sbn.id
        )
    }

    /**
     * The service dismissal runs synchronously on the caller's thread before the background work.
     * markDismissed runs only if markAsDismissed did not throw.
     */
    fun deleteNotification(notification: HegemonNotification) {
        // Let the listener service dismiss the notification, if one is attached.
        listenerService?.let { svc ->
            try {
                svc.dismissNotification(notification)
            } catch (e: Exception) {
                e.message
            }
        }

        // Remove the stored entry and remember the dismissal
        try {
            val db = AppDatabase.getDatabase(context)
            ioScope.launch {
                try {
                    db.notificationDao().markAsDismissed(notification.id)
                    try { markDismissed(notification.id) } catch (e: Exception) { e.message }
                } catch (e: Exception) { e.message }
            }
        } catch (e: Exception) { e.message }
    }
    /**
     * Sets only the database flag and writes no preference timestamp, so isDismissed stays false
     * for this key.
     */
    fun removeNotification(systemKey: String) {
        try {
            val db = AppDatabase.getDatabase(context)
            ioScope.launch {
                runCatching { db.notificationDao().markAsDismissed(systemKey) }
            }
        } catch (e: Exception) { e.message }
    }

    companion object {
        private const val TAG = "NotificationRepository"
        private const val LOCAL_REPEAT_WINDOW_MS = 12 * 60 * 60 * 1000L // 12 hours
        fun create(context: Context): NotificationRepository {
            // Passing applicationContext means the repository does not keep whatever shorter-lived
            // context the caller supplied.
            return NotificationRepository(context.applicationContext)
        }
    }
}
