package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import E.I_2

import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.DetailScreenNavigationHelper

/** Reset scroll to start (first episode) and clear episode history. */
internal suspend fun resetEpisodesScroll(episodesScrollState: I_2) {
    // History is cleared first, so it is cleared even when the scroll call throws.
    DetailScreenNavigationHelper.clearEpisodeHistory()
    try {
        episodesScrollState.j(0, 0)
    } catch (e: Throwable) {
        // Ignore scroll errors
    }
}
