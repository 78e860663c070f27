package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import E.I_2

import androidx.compose.runtime.State

import com.talvinex.hegemonlauncher.model.Episode

internal suspend fun scrollToFocusedEpisode(
    episodesScrollState: I_2,
    focusedItemScrollOffsetPx: Int,
    focusedEpisodeIndex: State<Int>,
    episodes: State<List<Episode>>,
) {
    if (focusedEpisodeIndex.toEpisodeIndex() >= 0 &&
        focusedEpisodeIndex.toEpisodeIndex() < episodes.value.size
    ) {
        // Only indexes inside the current episode list are passed on. Any throwable from the call
        // is swallowed, so this function does not throw from it.
        try {
            episodesScrollState.f(
                focusedEpisodeIndex.toEpisodeIndex(),
                focusedItemScrollOffsetPx,
            )
        } catch (e: Throwable) {
            // Ignore scroll errors
        }
    }
}
