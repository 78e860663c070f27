/*
 * Scrolls a lazy list to the row whose index is embedded in the currently focused item id.
 */
package com.talvinex.hegemonlauncher.ui.screens.social

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import java.util.regex.Pattern

suspend fun ScrollToFocusedRow(rowPrefix: String, currentFocus: State<String?>, listState: LazyListState) {
    val prefix = rowPrefix
    // With prefix "friends", the id "friends_3_item_7" gives group 1 = "3", so the list jumps to
    // item 3; a null focus becomes empty and matches nothing.
    val pattern = Pattern.compile("${prefix}_(\\d+)_item_\\d+")
    val focusId = currentFocus.value ?: ""
    val matcher = pattern.matcher(focusId)
    if (matcher.find()) {
        val idx = matcher.group(1)?.toIntOrNull()
        if (idx != null) {
            listState.scrollToItem(idx, scrollOffset = 0)
        }
    }
}
