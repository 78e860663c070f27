package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Focus the first item in the dropdown when expanded
 * Waits for UI to settle before requesting focus
 */
internal suspend fun CoroutineScope.focusCountryFirstItem(
    focusId: String,
    expanded: MutableState<Boolean>
) {
    // Does nothing while collapsed. When expanded, focusId "country" targets "country_item_0"
    // after 100 ms.
    if (expanded.value) {
        delay(100)  // Wait for UI to settle after recomposition
        TVFocusManager.getInstance().requestFocusNow("${focusId}_item_0")
    }
}
