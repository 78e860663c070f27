/*
 * Pipes each focus-id emission from the TVFocusManager instance through SeasonIndexCollector, so
 * the produceState value follows the focused season index.
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import androidx.compose.runtime.ProduceStateScope

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal suspend fun collectSeasonIndex(
    seasonPrefix: String,
    scope: ProduceStateScope<Int>,
) {
    TVFocusManager.getInstance().currentFocusState.collect(
        SeasonIndexCollector(seasonPrefix, scope),
    )
}
