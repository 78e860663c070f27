/*
 * Waits 80 milliseconds, then passes the saved focus string, which may be null, to the shared
 * TVFocusManager's restoreFocus.
 */
package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun restorePlanPickerFocus(previousFocus: String?) {
    delay(80)
    TVFocusManager.getInstance().restoreFocus(previousFocus)
}
