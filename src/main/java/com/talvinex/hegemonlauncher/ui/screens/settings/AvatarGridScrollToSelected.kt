/*
 * Animates the grid to the row holding the focused avatar; for example, index 15 gives row 2.
 * Unmatched focus ids leave the scroll unchanged.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State

internal suspend fun LazyListState.avatarGridScrollToSelected(
    all: List<String>,
    currentFocusId: State<String?>,
) {
    val idx = all.indexOfFirst { avatarTag(it) == currentFocusId.value }
    // Seven avatars per grid row.
    if (idx >= 0) animateScrollToItem(idx / 7)
}
