/*
 * Waits 50 ms, then asks the shared TVFocusManager to focus the given id immediately.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

suspend fun requestRuntimeItemFocus(focusIdPrefix: String) {
    delay(50L)
    TVFocusManager.getInstance().requestFocusNow(focusIdPrefix)
}
