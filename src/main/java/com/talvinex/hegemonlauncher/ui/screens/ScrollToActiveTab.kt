/*
 * Jumps the lazy list back to item 0 when the focused id starts with "tab_" and the list has
 * scrolled away. A null focus id does nothing.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State

internal suspend fun scrollToActiveTab(lazyListState: LazyListState, currentFocusId: State<String?>) {
    // 🎯 Навигация к активному табу: прокрутка списка в начало
    val focusId = currentFocusId.value
    if (focusId != null && focusId.startsWith("tab_") && lazyListState.firstVisibleItemIndex > 0) {
        lazyListState.scrollToItem(0, 0)
    }
}
