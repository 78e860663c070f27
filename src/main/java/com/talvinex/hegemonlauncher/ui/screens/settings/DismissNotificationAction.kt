/*
 * Deletes one notification, then moves focus to the next entry, else the previous one, else
 * "settings_time_tile" when no neighbour exists.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.model.HegemonNotification
import com.talvinex.hegemonlauncher.repository.NotificationRepository
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal class DismissNotificationAction(
internal val nextNotificationId: String?,
internal val prevNotificationId: String?,
internal val notificationRepository: NotificationRepository,
internal val notification: HegemonNotification
) : () -> Unit {
    override fun invoke() {
        val target = nextNotificationId ?: prevNotificationId ?: "settings_time_tile"
        // Deleting first means the notification is removed even when the focus request below
        // throws.
        notificationRepository.deleteNotification(notification)
        try {
            TVFocusManager.getInstance().requestFocus(0L, target)
        } catch (e: Exception) {
            e.message
        }
    }
}
