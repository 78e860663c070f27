/*
 * Waits 50 ms, then asks the focus manager to focus the element whose id is focusIdPrefix.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun requestCountryFocus(focusIdPrefix: String) {
    delay(50)
    val tvManager = TVFocusManager.getInstance()
    tvManager.requestFocusNow(focusIdPrefix)
}
