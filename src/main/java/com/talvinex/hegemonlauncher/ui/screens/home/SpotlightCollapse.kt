package com.talvinex.hegemonlauncher.ui.screens.home

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackNavigationHandler
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.state.SpotlightDimensionController
import com.talvinex.hegemonlauncher.ui.state.SpotlightExpansionState
import kotlinx.coroutines.delay

/**
 * Collapse spotlight, exit takeover mode, and return focus to the takeover target.
 * Does nothing while the spotlight should stay expanded.
 */
internal suspend fun collapseSpotlight(
    shouldExpandSpotlight: State<Boolean>
) {
    if (shouldExpandSpotlight.value) return
    // The timeout is stamped before any check on the target, even when no takeover is active.
    SpotlightExpansionState.setTakeoverTimeout(System.currentTimeMillis())
    val target = SpotlightExpansionState.getTakeoverText()
    // This is read now, before the takeover is disabled below, so later checks see the state on
    // entry.
    val wasTakeover = SpotlightExpansionState.isTakeoverActive()
    // Clear stale pending row request for the takeover target
    if (target != null && target.contains("content_row") && wasTakeover) {
        TVFocusManager.getInstance().pendingRequests.remove(target)
    }
    // Compact height for content rows, normal height otherwise
    if (target != null && target.contains("content_row")) {
        SpotlightDimensionController.setCompactHeight("collapse_to_content_row")
    } else {
        SpotlightDimensionController.setNormalHeight("collapse_to_spotlight")
    }
    // Focus restoration runs after a short delay, once the new height is applied.
    if (target != null && wasTakeover) {
        // If the coroutine is cancelled during this delay, focus is not restored and takeover
        // stays enabled.
        delay(100L)
        if (target.contains("content_row")) {
            LeanbackNavigationHandler.focusRow(target)
        } else {
            TVFocusManager.getInstance().requestFocusWithRetry(focusId = target)
        }
        SpotlightExpansionState.setTakeoverEnabled(false)
    }
}
