/*
 * Animates the episode list to the focused episode when the index held by the state is a valid
 * position.
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import androidx.compose.foundation.lazy.LazyListState

import androidx.compose.runtime.State

import com.talvinex.hegemonlauncher.model.Episode

internal suspend fun scrollToFocusedEpisode(
    episodesScrollState: LazyListState,
    focusedItemScrollOffsetPx: Int,
    focusedEpisodeIndex: State<Int>,
    episodes: State<List<Episode>>,
) {
    // Rejects -1, the no-focus value from the collector, and indexes at or past the end, e.g. 5
    // with 5 episodes.
    if (focusedEpisodeIndex.toEpisodeIndex() >= 0 &&
        focusedEpisodeIndex.toEpisodeIndex() < episodes.value.size
    ) {
        try {
            episodesScrollState.animateScrollToItem(
                focusedEpisodeIndex.toEpisodeIndex(),
                focusedItemScrollOffsetPx,
            )
        } catch (e: Throwable) {
            // Ignore scroll errors
        }
    }
}

/** The focused episode index held by the state. */
private fun State<Int>.toEpisodeIndex(): Int = value
