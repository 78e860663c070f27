/*
 * Pipes each focus-id emission from the TVFocusManager instance through EpisodeIndexCollector, so
 * the produceState value follows the focused episode index.
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import androidx.compose.runtime.ProduceStateScope

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal suspend fun collectEpisodeIndex(
    episodePrefix: String,
    scope: ProduceStateScope<Int>,
) {
    TVFocusManager.getInstance().currentFocusState.collect(
        EpisodeIndexCollector(episodePrefix, scope),
    )
}
