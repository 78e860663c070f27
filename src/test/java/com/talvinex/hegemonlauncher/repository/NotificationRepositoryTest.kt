/*
 * Builds HegemonNotificationListenerService with Robolectric, calls its callbacks directly, and
 * watches NotificationRepository's notificationsFlow. Each wait uses first with a predicate under
 * a 10-second withTimeout, so a list that never reaches the expected shape fails the test rather
 * than hanging. The notification table is emptied at the start of each test, so the list starts
 * from a known empty state. One test posts, posts a styled title, then removes both. The other
 * seeds active notifications and connects the listener.
 */
package com.talvinex.hegemonlauncher.repository

import android.app.Notification
import android.graphics.Typeface
import android.os.Process
import android.service.notification.StatusBarNotification
import android.text.SpannableString
import android.text.style.StyleSpan
import com.talvinex.hegemonlauncher.database.AppDatabase
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.service.HegemonNotificationListenerService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 38: a notification another app posts reaches the listener service's callback and lands in the list the
 * launcher's notification centre reads (NotificationRepository.create, as NotificationPopup does); its removal
 * takes it out again.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationRepositoryTest {
    @Test
    fun postedNotificationEntersAndRemovedLeavesTheList(): Unit = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        ProfileScope.init(app)
        AppDatabase.getDatabase(app).notificationDao().deleteAll()
        val service = Robolectric.buildService(HegemonNotificationListenerService::class.java).create().get()
        val notification = Notification.Builder(app, "c").setContentTitle("Update ready").setContentText("3 apps").build()
        // Arguments run package, op package, id, tag, uid, pid, notification, user, override group
        // key, post time. The entry is keyed by sbn.key, built from user, package, id, tag and
        // uid.
        val sbn = StatusBarNotification("com.android.vending", "com.android.vending", 42, "t", 1000, 1, notification,
            Process.myUserHandle(), null, 5000L)
        val list = NotificationRepository.create(app).notificationsFlow

        service.onNotificationPosted(sbn)
        // Waits until the first posted notification shows up in the list.
        val shown = withTimeout(10_000) { list.first { it.isNotEmpty() } }
        assertEquals(listOf(sbn.key to "Update ready"), shown.map { it.id to it.title })

        // A styled title (a Spanned, not a String) shows as its text.
        val bold = SpannableString("Backup done").apply { setSpan(StyleSpan(Typeface.BOLD), 0, 6, 0) }
        // Id 43 gives a key distinct from the first notification, so it becomes a second entry
        // rather than replacing it.
        val styled = StatusBarNotification("com.android.vending", "com.android.vending", 43, "t", 1000, 1,
            Notification.Builder(app, "c").setContentTitle(bold).build(), Process.myUserHandle(), null, 6000L)
        service.onNotificationPosted(styled)
        assertEquals("Backup done", withTimeout(10_000) { list.first { it.size == 2 } }.first { it.id == styled.key }.title)

        service.onNotificationRemoved(sbn)
        service.onNotificationRemoved(styled)
        // Passes only once both removals have emptied the list.
        withTimeout(10_000) { list.first { it.isEmpty() } }
    }

    @Test
    fun connectingListsOnlyWhatPostingWouldList(): Unit = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        ProfileScope.init(app)
        AppDatabase.getDatabase(app).notificationDao().deleteAll()
        val service = Robolectric.buildService(HegemonNotificationListenerService::class.java).create().get()
        val notification = Notification.Builder(app, "c").setContentTitle("New message").build()
        // Two packages post the same notification, but only the Play Store one is expected to be
        // listed after connecting.
        for ((pkg, id) in listOf("com.example.chat" to 7, "com.android.vending" to 42)) {
            shadowOf(service).addActiveNotification(StatusBarNotification(pkg, pkg, id, "t", 1000, 1, notification, Process.myUserHandle(), null, 5000L))
        }
        // On connect the service reads the shadow's active notifications.
        service.onListenerConnected()
        val list = NotificationRepository.create(app).notificationsFlow
        withTimeout(10_000) { list.first { shown -> shown.any { it.packageName == "com.android.vending" } } }
        // Leaves time for the other package's entry to arrive if it were going to, so the check
        // below tests filtering rather than timing.
        Thread.sleep(500)
        assertEquals(listOf("com.android.vending"), list.value.map { it.packageName })
    }
}
