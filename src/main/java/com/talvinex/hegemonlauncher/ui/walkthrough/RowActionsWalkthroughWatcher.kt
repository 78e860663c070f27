package com.talvinex.hegemonlauncher.ui.walkthrough

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.getFocusState

/**
 * Watches the focused element and drives the walkthrough: focusing a row refresh or
 * reorder handle fires the "REVEAL_ROW_ACTIONS" action on WalkthroughManager, focusing
 * the first item of a content row requests the focus step, and anything else clears it.
 */
@Composable
fun RowActionsWalkthroughWatcher() {
    // focusId is null when nothing has focus.
    val focusId by TVFocusManager.getFocusState()

    // Keyed on focusId, so the effect restarts, and any unfinished run is cancelled, each time
    // focus moves.
    LaunchedEffect(focusId) {
        val id = focusId ?: run {
            WalkthroughManager.instance.clearPendingStep()
            return@LaunchedEffect
        }
        when {
            // Handle prefixes are checked before the row pattern, so a handle id always counts as
            // the row-actions action.
            id.startsWith(REFRESH_HANDLE_PREFIX) || id.startsWith(REORDER_HANDLE_PREFIX) -> {
                WalkthroughManager.instance.onActionPerformed("REVEAL_ROW_ACTIONS")
            }
            // Only item 0 matches: "content_row_3_item_0" does, "content_row_3_item_10" does not.
            FIRST_ITEM_IN_ROW.matches(id) -> {
                WalkthroughManager.instance.requestFocusStep()
            }
            else -> {
                WalkthroughManager.instance.clearPendingStep()
            }
        }
    }
}

private const val REFRESH_HANDLE_PREFIX = "refresh_"
private const val REORDER_HANDLE_PREFIX = "reorder_"

/**
 * Matches the focus id of the first item in any content row.
 */
private val FIRST_ITEM_IN_ROW = Regex("""^content_row_\d+_item_0$""")
