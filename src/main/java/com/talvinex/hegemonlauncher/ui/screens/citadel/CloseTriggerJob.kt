/*
 * Consumes the close trigger while focus is inside Citadel. If a collection is open and focus is
 * in the content, it closes the collection and records "collections" so that row can be refocused.
 * Otherwise it moves focus up to a tab. Both acting paths finish with resetCloseOverlay.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.mediaserver.RemoteLibrary
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal fun handleCloseTrigger(
    isTabVisible: Boolean,
    currentTabId: String,
    tabId: String,
    closeTrigger: State<Boolean>,
    openCollection: MutableState<RemoteLibrary?>,
    closedLibraryKey: MutableState<String?>,
) {
    if (!closeTrigger.value || !isTabVisible) return
    val focusedId = TVFocusManager.getInstance().currentFocusState.value ?: return
    if (!focusedId.startsWith("citadel_")) return
    // Sort menu ids also start with citadel_, so they return here without resetting the trigger.
    if (focusedId.startsWith("citadel_sort_menu_")) return
    if (isCollectionTab(focusedId) && openCollection.value != null) {
        closedLibraryKey.value = "collections"
        openCollection.value = null
        TVFocusManager.getInstance().resetCloseOverlay()
        return
    }
    val landing = if (isCollectionTab(focusedId)) currentTabId else tabId
    TVFocusManager.getInstance().requestFocusNow(landing)
    TVFocusManager.getInstance().resetCloseOverlay()
}

// The body of the shown library or collection (grid, sort pills, row cards), below Citadel's tab bar.
private fun isCollectionTab(focusedId: String): Boolean = isCitadelContentId(focusedId)
