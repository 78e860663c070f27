/*
 * Registers D-pad navigation rules with the TVFocusManager instance for a movie's season tabs and
 * its first cast member. Each tab goes UP to the trailer button, DOWN into the episodes or the
 * cast, and LEFT/RIGHT to neighbouring tabs with wraparound. The first cast member's UP points
 * back into the section above. The rules reflect the State values read at the moment of the call.
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import androidx.compose.runtime.State

import com.talvinex.hegemonlauncher.model.Episode
import com.talvinex.hegemonlauncher.model.Season
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.navigation.FocusIdGenerator
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.FocusHistoryManager

internal fun linkSeasonFocus(
    movieId: String,
    seasons: State<List<Season>>,
    selectedSeason: State<Season?>,
    episodes: State<List<Episode>>,
) {
    // Index of the selected season, falling back to the first one
    val firstEpisodeIndexInSeason =
        seasons.value.indexOfFirst { season ->
            val selected = selectedSeason.value
            // indexOfFirst gives -1 when nothing is selected or the selected season is not in the
            // list, and coerceAtLeast(0) maps that to 0. E.g. seasons 1, 2, 3 with season 2
            // selected gives 1.
            selected != null && season.seasonNumber == selected.seasonNumber
        }.coerceAtLeast(0)
    seasons.value.size
    // Link seasons to each other
    for (i in seasons.value.indices) {
        val seasonId = FocusHistoryManager.seasonFocusId(i, movieId)
        val trailerId = FocusIdGenerator.buildFocusId(movieId, "header_trailer_button")
        val downTarget =
            if (i == firstEpisodeIndexInSeason && episodes.value.isNotEmpty()) {
                FocusHistoryManager.episodeFocusId(0, movieId)
            } else {
                FocusIdGenerator.buildFocusId(movieId, "cast_member_0")
            }
        val seasonRules = buildMap<NavigationDirection, String> {
            this[NavigationDirection.UP] = trailerId
            this[NavigationDirection.DOWN] = downTarget
            // With a single season, no LEFT/RIGHT rules are set.
            if (seasons.value.size > 1) {
                // With 3 seasons, LEFT from tab 0 goes to tab 2, and RIGHT from tab 2 goes to tab
                // 0.
                this[NavigationDirection.LEFT] =
                    if (i > 0) {
                        FocusHistoryManager.seasonFocusId(i - 1, movieId)
                    } else {
                        FocusHistoryManager.seasonFocusId(seasons.value.size - 1, movieId)
                    }
                this[NavigationDirection.RIGHT] =
                    if (i < seasons.value.size - 1) {
                        FocusHistoryManager.seasonFocusId(i + 1, movieId)
                    } else {
                        FocusHistoryManager.seasonFocusId(0, movieId)
                    }
            }
        }
        TVFocusManager.getInstance().setNavigationRules(seasonId, seasonRules)
    }
    // Link the first cast member UP to the first episode, else the selected
    // season, else the trailer button.
    val firstSeasonId =
        if (episodes.value.isNotEmpty()) {
            FocusHistoryManager.episodeFocusId(0, movieId)
        } else if (seasons.value.isNotEmpty()) {
            // This is the selected season's tab, or tab 0 when none matched.
            FocusHistoryManager.seasonFocusId(firstEpisodeIndexInSeason, movieId)
        } else {
            FocusIdGenerator.buildFocusId(movieId, "header_trailer_button")
        }
    TVFocusManager.getInstance().setNavigationRules(
        FocusIdGenerator.buildFocusId(movieId, "cast_member_0"),
        mapOf(NavigationDirection.UP to firstSeasonId),
    )
}
