/*
 * Waits 100 ms, then asks TVFocusManager to focus the id formed by appending "_item_0" to focusId.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal object PendingYearFocus {

    suspend fun focusFirstItem(focusId: String) {
        delay(100)
        TVFocusManager.getInstance().requestFocusNow("${focusId}_item_0")
    }
}
