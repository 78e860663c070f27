/*
 * Waits 80 ms, then asks the shared TV focus manager to focus the element named by previousFocus.
 */
package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun restoreFocusAfterSkinSharing(previousFocus: String) {
    delay(80)
    TVFocusManager.getInstance().requestFocusNow(previousFocus)
}
