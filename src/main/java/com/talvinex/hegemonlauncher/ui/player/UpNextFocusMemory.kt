/*
 * Remembers which card in the first up-next row last had focus, and sets DOWN navigation from the
 * keep-watching element back to that card.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Remember the focused up-next card so that moving down from the
 * keep-watching row returns to it.
 */
internal fun trackLastFocusedUpNextCard(
    lastFocusedCard: MutableState<String?>,
    currentFocusId: State<String?>
) {
    val focusId = currentFocusId.value
    // Only keys from the first up-next row are remembered. A null focus or any other key leaves
    // both the stored card and the navigation rule unchanged.
    if (focusId != null && focusId.startsWith("player_up_next_0_item_")) {
        lastFocusedCard.value = currentFocusId.value!!
        AppLogger.d("PlayerScreen", "Last focused up next card: ${lastFocusedCard.value}")
        TVFocusManager.getInstance().setNavigationRules(
            "up_next_keep_watching",
            mapOf(NavigationDirection.DOWN to focusId)
        )
    }
}
