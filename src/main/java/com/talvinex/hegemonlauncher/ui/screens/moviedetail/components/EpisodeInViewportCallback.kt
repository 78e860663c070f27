package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import com.talvinex.hegemonlauncher.model.Episode
import e0.c0_2

internal class EpisodeInViewportCallback(
    private val index: Int,
    private val episode: Episode,
    private val episodeInViewport: c0_2<Int>,
    private val focusedEpisode: c0_2<Episode?>,
) : (Boolean) -> Unit {
    /**
     * The index and the episode are set together, so focusedEpisode always matches
     * episodeInViewport.
     */
    override fun invoke(isInViewport: Boolean) {
        if (isInViewport) {
            episodeInViewport.value = index
            focusedEpisode.value = episode
        }
    }
}
