/*
 * Watches the secondary-criteria count between calls; when it falls from two or more to exactly
 * one, it sets justLostThird, records reset_btn as last focused and focuses it 60 ms later.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal fun trackSecondaryCriteria(
    previousSecondaryCount: MutableState<Int>,
    justLostThird: MutableState<Boolean>,
    lastFocusedCriterionId: MutableState<String>,
    uiState: State<DiscoverUiState>,
) {
    val currentSecondaryCount = uiState.value.secondaryCriteria.size
    // Example: 3 to 1 triggers; 1 to 1 or 2 to 0 does not.
    if (previousSecondaryCount.value >= 2 && currentSecondaryCount == 1) {
        justLostThird.value = true
        lastFocusedCriterionId.value = "reset_btn"
        // New scope, not the caller's, so cancelling the caller doesn't stop the request.
        CoroutineScope(Dispatchers.Main).launch {
            delay(60L)
            TVFocusManager.getInstance().requestFocus(0L, "reset_btn")
        }
    }
    previousSecondaryCount.value = currentSecondaryCount
}
