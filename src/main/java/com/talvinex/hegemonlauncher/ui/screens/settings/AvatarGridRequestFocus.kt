/*
 * Jumps to the selected avatar's grid row, or to the last avatar's row if none is chosen or the
 * choice is not listed, then focuses it after 150 ms.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.lazy.LazyListState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun LazyListState.avatarGridRequestFocus(selected: String?, all: List<String>) {
    // all must be non-empty, since last() throws on an empty list.
    val lastEmoji = all.last()
    val targetPick = if (selected != null && all.contains(selected)) selected else lastEmoji
    // Seven avatars per grid row.
    val targetRow = all.indexOf(targetPick) / 7
    scrollToItem(targetRow)
    delay(150)
    TVFocusManager.getInstance().requestFocusNow(avatarTag(targetPick))
}
