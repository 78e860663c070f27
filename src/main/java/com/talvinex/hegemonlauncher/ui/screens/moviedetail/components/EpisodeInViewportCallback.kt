/*
 * Callback for one episode item: a true argument writes the item's index to episodeInViewport and
 * its episode to focusedEpisode, while false leaves both states as they were.
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import com.talvinex.hegemonlauncher.model.Episode
import androidx.compose.runtime.MutableState

internal class EpisodeInViewportCallback(
    private val index: Int,
    private val episode: Episode,
    private val episodeInViewport: MutableState<Int>,
    private val focusedEpisode: MutableState<Episode?>,
) : (Boolean) -> Unit {
    override fun invoke(isInViewport: Boolean) {
        if (isInViewport) {
            episodeInViewport.value = index
            focusedEpisode.value = episode
        }
    }
}
