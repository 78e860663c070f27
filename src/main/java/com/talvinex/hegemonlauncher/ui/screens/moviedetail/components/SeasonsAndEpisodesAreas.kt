package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.FocusHistoryManager

internal fun registerSeasonsAndEpisodesAreas(
    movieId: String,
    seasonsAreaId: String,
    episodesAreaId: String,
) {
    // Both areas take their focus ids for index 0 of this movie and share the leading 0 and 190
    // arguments; seasons are registered before episodes.
    val seasonsFocusId: String = FocusHistoryManager.seasonFocusId(0, movieId)
    val seasonsArea = TVFocusArea(0, 190, seasonsAreaId, null, null, null, null, null, seasonsFocusId)
    TVFocusManager.getInstance().registerArea(seasonsArea)
    val episodesFocusId: String = FocusHistoryManager.episodeFocusId(0, movieId)
    val episodesArea = TVFocusArea(0, 190, episodesAreaId, null, null, null, null, null, episodesFocusId)
    TVFocusManager.getInstance().registerArea(episodesArea)
}
