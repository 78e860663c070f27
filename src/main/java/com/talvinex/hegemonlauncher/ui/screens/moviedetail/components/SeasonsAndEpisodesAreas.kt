/*
 * Registers two focus areas with the TVFocusManager instance, seasons first and then episodes,
 * each with the default focus id that FocusHistoryManager builds from index 0 and the given movie
 * id.
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.FocusHistoryManager

internal fun registerSeasonsAndEpisodesAreas(
    movieId: String,
    seasonsAreaId: String,
    episodesAreaId: String,
) {
    val seasonsFocusId: String = FocusHistoryManager.seasonFocusId(0, movieId)
    val seasonsArea = TVFocusArea(areaId = seasonsAreaId, defaultFocusId = seasonsFocusId)
    TVFocusManager.getInstance().registerArea(seasonsArea)
    val episodesFocusId: String = FocusHistoryManager.episodeFocusId(0, movieId)
    val episodesArea = TVFocusArea(areaId = episodesAreaId, defaultFocusId = episodesFocusId)
    TVFocusManager.getInstance().registerArea(episodesArea)
}
