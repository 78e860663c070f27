package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Focus the certification item
 * Waits for UI to settle before requesting focus
 */
internal suspend fun CoroutineScope.requestCertificationFocus(focusIdPrefix: String) {
    delay(50)
    TVFocusManager.requestFocusNow(TVFocusManager.getInstance(), focusIdPrefix)
}
