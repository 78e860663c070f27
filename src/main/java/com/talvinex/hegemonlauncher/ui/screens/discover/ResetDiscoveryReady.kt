/*
 * Sets the discovery-ready flag to false whenever the UI state has no first criterion; it never
 * sets it true.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal fun resetDiscoveryReadyIfNoCriterion(
    uiState: State<DiscoverUiState>,
    discoveryElementsReady: MutableState<Boolean>,
) {
    if (uiState.value.firstCriterion == null) {
        discoveryElementsReady.value = false
    }
}
