/*
 * Sets the active overlay tab to SETTINGS while location setup is required, otherwise to the tab
 * whose ordinal equals the saved index.
 */
package com.talvinex.hegemonlauncher.ui.screens.weather

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal fun selectActiveTab(
    lastSelectedTabIndex: Int,
    requiresLocationSetup: State<Boolean>,
    activeTab: MutableState<WeatherOverlayTab>
) {
    activeTab.value = if (requiresLocationSetup.value) {
        WeatherOverlayTab.SETTINGS
    } else {
        // An index with no matching ordinal, such as -1, falls back to DAILY.
        WeatherOverlayTab.entries.firstOrNull { it.ordinal == lastSelectedTabIndex }
            ?: WeatherOverlayTab.DAILY
    }
}
