/*
 * Renders one notification as a NotificationItem, taking its focus neighbours from the current
 * notifications state rather than from items. A neighbour id is "notification_" plus the entry's
 * id, and each one goes both to the row for D-pad links and to the dismiss action for refocusing.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.talvinex.hegemonlauncher.model.HegemonNotification
import com.talvinex.hegemonlauncher.repository.NotificationRepository

/**
 * One entry of the notification list, linked to its neighbours by focus id.
 */
@Composable
internal fun LazyItemScope.SettingsDrawerItemContent(
    items: List<HegemonNotification>,
    index: Int,
    notificationRepository: NotificationRepository,
    safeOnClose: () -> Unit,
    notifications: State<List<HegemonNotification>>,
    currentFocusId: State<String?>
) {
    val notificationItem = items[index]
    val nonDismissed = notifications.value
    // If the item is missing from notifications, indexOf gives -1, so prevId is null, isFirst is
    // false and nextId points at the first entry.
    val nonDismissedIndex = nonDismissed.indexOf(notificationItem)
    val prevId = if (nonDismissedIndex > 0) {
        "notification_" + nonDismissed[nonDismissedIndex - 1].id
    } else {
        null
    }
    val nextId = if (nonDismissedIndex < nonDismissed.size - 1) {
        "notification_" + nonDismissed[nonDismissedIndex + 1].id
    } else {
        null
    }

    // Keyed on the neighbour ids, so the action is rebuilt when a nearby dismissal shifts them,
    // rather than refocusing a stale id.
    val onDismiss = remember(nextId, prevId, notificationRepository, notificationItem) {
        DismissNotificationAction(nextId, prevId, notificationRepository, notificationItem)
    }

    NotificationItem(
        appName = notificationItem.appName,
        content = notificationItem.content,
        timeAgo = notificationItem.timeAgo,
        notificationId = notificationItem.id,
        currentFocusId = currentFocusId.value,
        prevNotificationId = prevId,
        nextNotificationId = nextId,
        isFirst = nonDismissedIndex == 0,
        onDismiss = onDismiss,
        onClose = safeOnClose
    )
}
