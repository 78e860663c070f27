/*
 * Waits 100 ms, then asks TVFocusManager to focus PROFILE_PILL_ID.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal suspend fun settingsProfilePillFocus() {
    kotlinx.coroutines.delay(100L)
    TVFocusManager.getInstance().requestFocus(0L, PROFILE_PILL_ID)
}
