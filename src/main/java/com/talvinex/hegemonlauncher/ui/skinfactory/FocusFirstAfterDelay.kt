package com.talvinex.hegemonlauncher.ui.skinfactory

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

/**
 * Focus the first entry of an overlay popup, if there is one.
 */
internal suspend fun focusFirstAfterDelay(ids: List<String>, focusManager: TVFocusManager) {
    // Short pause before moving focus into the popup.
    delay(80)
    // An empty list leaves focus unchanged; otherwise only the first id is focused.
    ids.firstOrNull()?.let { focusManager.requestFocus(0L, it) }
}
