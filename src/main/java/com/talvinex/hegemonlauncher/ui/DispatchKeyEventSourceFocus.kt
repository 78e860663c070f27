package com.talvinex.hegemonlauncher.ui

// Content rows are focused through the leanback navigation handler; anything else is focused directly
suspend fun dispatchKeyEventSourceFocus(sourceFocus: String) {
    kotlinx.coroutines.delay(400)
    // Only ids starting with "content_row" take the row path; every other id is focused directly.
    if (sourceFocus.startsWith("content_row")) {
        // The id is queued as pending 100 ms before the row handler is asked to focus it.
        com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().pendingRequests.queueRequest(sourceFocus)
        kotlinx.coroutines.delay(100)
        com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackNavigationHandler.focusRow(sourceFocus)
    } else {
        com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().requestFocusNow(sourceFocus)
    }
}
