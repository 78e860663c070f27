/*
 * Waits 50 ms, then asks the focus manager to focus the given id.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

suspend fun requestFocusAfterDelay(focusId: String) {
    delay(50)
    TVFocusManager.getInstance().requestFocus(focusId)
}
