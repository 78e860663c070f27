package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import androidx.compose.foundation.lazy.LazyListState

import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.DetailScreenNavigationHelper

/** Reset scroll to start (first episode) and clear episode history. */
internal suspend fun resetEpisodesScroll(episodesScrollState: LazyListState) {
    // History is cleared first, so it is cleared even when the scroll call throws.
    DetailScreenNavigationHelper.clearEpisodeHistory()
    try {
        episodesScrollState.scrollToItem(0, 0)
    } catch (e: Throwable) {
        // Ignore scroll errors
    }
}
