package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.talvinex.hegemonlauncher.model.Episode
import com.talvinex.hegemonlauncher.model.Season
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.navigation.FocusIdGenerator
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.FocusHistoryManager
import com.talvinex.hegemonlauncher.viewmodel.MovieDetailViewModel

/**
 * Builds the item content for the season row. Indices must be valid for items, and the wrap-around
 * targets use seasons.value.size, so items and seasons.value are assumed to have the same length.
 */
internal fun SeasonItemContent(
    items: List<Season>,
    movieId: String,
    viewModel: MovieDetailViewModel,
    seasonsAreaId: String,
    episodes: State<List<Episode>>,
    seasons: State<List<Season>>,
    selectedSeason: State<Season?>,
    seasonInViewport: MutableState<Int>,
    focusedSeasonIndex: State<Int>,
    seasonWatchedCountsState: State<Map<Int, Int>>
): @Composable LazyItemScope.(Int) -> Unit = { index ->
        val season = items[index]
        val focusId = FocusHistoryManager.seasonFocusId(index, movieId)

        // Remember the navigation map to avoid recreation
        val hasEpisodes = episodes.value.isNotEmpty()
        val navigationMap = remember(movieId, index, seasons.value.size, hasEpisodes) {
            // With 3 seasons, index 0 gets LEFT to season 2 and RIGHT to season 1, and index 2
            // gets RIGHT to season 0. With a single season, no LEFT or RIGHT entries are added.
            buildMap {
                // All seasons can move up directly to the header trailer button
                put(NavigationDirection.UP, FocusIdGenerator.buildFocusId(movieId, "header_trailer_button"))
                // Can move down to episode list only if episodes are loaded
                put(NavigationDirection.DOWN, if (hasEpisodes) {
                    // hasEpisodes is a remember key, so the map is rebuilt and DOWN is retargeted
                    // when episodes load or become empty.
                    FocusHistoryManager.episodeFocusId(0, movieId) // Focus first episode if available
                } else {
                    FocusIdGenerator.buildFocusId(movieId, "cast_member_0") // Fallback to cast list
                })

                // Add horizontal navigation if there are multiple seasons
                if (seasons.value.size > 1) {
                    // Left navigation - move to previous season, or wrap around to last
                    val leftIndex = if (index > 0) index - 1 else seasons.value.size - 1
                    // With index 0 and 3 seasons, leftIndex is 3 - 1 = 2.
                    put(NavigationDirection.LEFT, FocusHistoryManager.seasonFocusId(leftIndex, movieId))

                    // Right navigation - move to next season, or wrap around to first
                    val rightIndex = if (index < seasons.value.size - 1) index + 1 else 0
                    put(NavigationDirection.RIGHT, FocusHistoryManager.seasonFocusId(rightIndex, movieId))
                }
            }
        }

        // selectedSeason marks the clicked season, seasonInViewport and focusedSeasonIndex the viewport and focus state
        val isSelected = selectedSeason.value?.let { it.seasonNumber == season.seasonNumber } ?: false
        val isInViewport = index == seasonInViewport.value
        val isFocused = index == focusedSeasonIndex.value

        // Watched episode count of this season
        val watchedCount = seasonWatchedCountsState.value[season.seasonNumber] ?: 0

        SeasonCard(
            season = season,
            isSelected = isSelected,
            onSeasonClick = remember(viewModel, season) { { viewModel.selectSeason(season) } },
            onSeasonInViewport = remember(index) { { inView -> if (inView) seasonInViewport.value = index } },
            seasonIndex = index,
            movieId = movieId,
            isInViewport = isInViewport,
            focusId = focusId,
            isFocused = isFocused,
            seasonsAreaId = seasonsAreaId,
            navigationMap = navigationMap,
            watchedCount = watchedCount
        )
    }
