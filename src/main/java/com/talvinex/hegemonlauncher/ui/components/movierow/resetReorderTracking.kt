/*
 * Clears allItemsRegistered right after a reorder ends, so registration runs again, and then
 * stores the current reorder state.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.runtime.MutableState

private suspend fun resetReorderTracking(
    reorderInProgress: Boolean,
    wasReorderInProgress: MutableState<Boolean>,
    allItemsRegistered: MutableState<Boolean>
) {
    if (wasReorderInProgress.value && !reorderInProgress) {
        allItemsRegistered.value = false
    }
    wasReorderInProgress.value = reorderInProgress
}
