/*
 * Scrolls the home settings list just enough to bring the focused row, or the add-row button,
 * fully into view. It uses the window positions that ElementPositionTracker records for the item,
 * the scroll content and the viewport.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.components.position.ElementPositionTracker

internal suspend fun scrollFocusedRowIntoView(
    scrollContentId: String,
    scrollViewportId: String,
    scrollState: ScrollState,
    currentFocusId: State<String?>,
) {
    val focusedId = currentFocusId.value ?: return
    if (!focusedId.startsWith("home_settings_row_") && focusedId != "home_settings_add_row") return

    val itemPos = ElementPositionTracker.getPosition(focusedId) ?: return
    val contentPos = ElementPositionTracker.getPosition(scrollContentId) ?: return
    val viewportPos = ElementPositionTracker.getPosition(scrollViewportId) ?: return

    val viewportHeight = viewportPos.size.height
    if (viewportHeight <= 0) return
    // Subtracting the content's window y gives the item's offset inside the scrollable content, in
    // the same units as scrollState.value.
    val itemTopRelative = itemPos.positionInWindow.y - contentPos.positionInWindow.y
    val itemBottomRelative = itemTopRelative + itemPos.size.height

    val visibleTop = scrollState.value
    val visibleBottom = visibleTop + viewportHeight
    val needsScrollUp = itemTopRelative < visibleTop
    val needsScrollDown = itemBottomRelative > visibleBottom
    // Example: viewport 500, scroll 200 and item spanning 650 to 750. The bottom, 750, is past
    // 700, so the new scroll is 250.
    val newScroll = when {
        needsScrollUp -> itemTopRelative
        needsScrollDown -> itemBottomRelative - viewportHeight
        else -> return
    }
    val clamped = newScroll.coerceIn(0, scrollState.maxValue)
    if (clamped != scrollState.value) {
        scrollState.scrollTo(clamped)
    }
}
