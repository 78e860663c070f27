package com.talvinex.hegemonlauncher.ui

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.player.EpisodeNavigationHelper
import com.talvinex.hegemonlauncher.ui.player.SeasonWithEpisodes

internal suspend fun loadEpisodeSeasons(
    data: MainActivity.StreamSelectionData,
    helper: EpisodeNavigationHelper,
    activity: MainActivity,
    episodeListSeasons: MutableState<List<SeasonWithEpisodes>>
) {
    // Seasons are set before the list is shown, so it opens with the fetched data. The show's id is
    // keyed as "tv_" plus the tmdb id already, as in playNextEpisode.
    episodeListSeasons.value = helper.getAllSeasonsWithEpisodes(data.tmdbId)
    activity.showEpisodeListFlow.value = true
}
