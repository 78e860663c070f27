package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Moves focus to the first option once the dropdown is open. */
internal suspend fun requestCertificationFocus(
    focusId: String,
    expanded: MutableState<Boolean>,
) {
    if (!expanded.value) return
    // Gives the just-opened options time to compose before focus is requested. expanded is not
    // rechecked after the wait.
    delay(100)
    TVFocusManager.getInstance().requestFocusNow("${focusId}_item_0")
}

/**
 * Focus the certification item
 * Waits for UI to settle before requesting focus
 */
internal suspend fun CoroutineScope.requestCertificationFocus(focusIdPrefix: String) {
    delay(50)
    TVFocusManager.getInstance().requestFocusNow(focusIdPrefix)
}
