/*
 * Handles picking an episode from the episode list. It casts season and episode to Int, hides the
 * list, and starts playback of that episode for the current selection in a coroutine on the
 * activity's lifecycle scope.
 */
package com.talvinex.hegemonlauncher.ui

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class StreamTitleHandler(
    private val activity: MainActivity,
    private val selection: MainActivity.StreamSelectionData,
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(
        season: Any?,
        episode: Any?,
        title: Any?,
    ): Any? {
        val seasonNum = season as Int
        val episodeNum = episode as Int
        // The list is hidden right away, before playback starts inside the coroutine.
        activity.showEpisodeListState.value = false
        activity.lifecycleScope.launch {
            playStreamWithEpisode(activity, selection, seasonNum, episodeNum)
        }
        return Unit
    }
}
