/*
 * Marks content rows as initialized and sets spotlight initialization from showSpotlight. It then
 * applies the normal spotlight height unless the spotlight is flagged to expand.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import com.talvinex.hegemonlauncher.ui.state.SpotlightDimensionController
import androidx.compose.runtime.MutableState

internal suspend fun initClassicHomeTabState(
    showSpotlight: Boolean,
    shouldExpandSpotlight: MutableState<Boolean>,
    spotlightInitialized: MutableState<Boolean>,
    contentRowsInitialized: MutableState<Boolean>
) {
    spotlightInitialized.value = showSpotlight || false
    contentRowsInitialized.value = true

    if (!shouldExpandSpotlight.value) {
        SpotlightDimensionController.setNormalHeight("initial_load")
    }
}
