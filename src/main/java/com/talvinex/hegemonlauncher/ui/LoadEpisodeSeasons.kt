package com.talvinex.hegemonlauncher.ui

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.player.EpisodeNavigationHelper

internal suspend fun loadEpisodeSeasons(
    data: MainActivity.StreamSelectionData,
    helper: EpisodeNavigationHelper,
    activity: MainActivity,
    episodeListSeasons: MutableState<List<Any>>
) {
    // Seasons are set before the list is shown, so it opens with the fetched data.
    episodeListSeasons.value = helper.getSeasons("tv_" + data.tmdbId)
    activity.showEpisodeListFlow.value = true
}
