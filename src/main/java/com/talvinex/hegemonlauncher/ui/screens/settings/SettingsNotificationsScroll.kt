/*
 * Scrolls the list back to its first position when the notifications list is empty, and otherwise
 * leaves the scroll position alone.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.model.HegemonNotification

internal suspend fun settingsNotificationsScroll(
    lazyListState: LazyListState,
    notifications: State<List<HegemonNotification>>,
) {
    if (notifications.value.isEmpty()) {
        lazyListState.scrollToItem(0)
    }
}
