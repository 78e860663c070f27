package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

/**
 * Handle close overlay trigger
 */
internal suspend fun closeOverlayEffect(
    isVisible: Boolean,
    onChannelPanelClosed: () -> Unit,
    onDismiss: () -> Unit,
    closeOverlayTrigger: State<Boolean>,
    channelsVisible: MutableState<Boolean>,
    hoveredApp: MutableState<AppInfo?>
) {
    // Does nothing unless the trigger is set. Every branch below ends by resetting it, so one
    // trigger closes only one level.
    if (!closeOverlayTrigger.value) return

    // Priority 1: Close app channel panel selection
    if (channelsVisible.value) {
        channelsVisible.value = false
        hoveredApp.value = null
        onChannelPanelClosed()
        delay(30)
    }
    // Priority 2: Dismiss the overlay
    else if (isVisible) {
        onDismiss()
        // Request tab change to the currently selected tab
        val tabState = HomeScreenCompositionCache.getOrCreate()
        val currentTabIndex = tabState.selectedTabIndex.value
        // Requests the index that is already selected rather than a different tab.
        tabState.requestTabChange(currentTabIndex)
        delay(50)
    }
    // Priority 3: Nothing open
    else {
        // Even with nothing open, the trigger is still reset after this wait.
        delay(100)
    }
    // Reset trigger
    TVFocusManager.getInstance().resetCloseOverlay()
}
