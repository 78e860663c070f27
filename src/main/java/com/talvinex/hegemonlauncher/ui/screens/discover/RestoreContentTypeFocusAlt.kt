/*
 * Waits 50 ms, then focuses content_type_selector when there are no results or reset_btn when
 * there are, as restoreContentTypeFocus does.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun CoroutineScope.restoreContentTypeFocusAlt(uiState: State<DiscoverUiState>) {
    delay(50)  // Small delay to let UI settle
    // Reading state after the pause lets a change during it pick the target.
    if (!uiState.value.hasResults) {
        TVFocusManager.getInstance().requestFocus(0L, "content_type_selector")
    } else {
        TVFocusManager.getInstance().requestFocus(0L, "reset_btn")
    }
}
