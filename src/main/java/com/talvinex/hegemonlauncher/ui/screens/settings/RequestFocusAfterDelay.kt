/*
 * Waits 50 milliseconds, then asks the focus manager to focus the given id immediately.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun requestFocusAfterDelay(focusId: String) {
    delay(50)
    val focusManager = TVFocusManager.getInstance()
    focusManager.requestFocusNow(focusId)
}
