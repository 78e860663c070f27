/*
 * Holds one immutable snapshot of the spotlight screen: the loaded movies, the selected movie's
 * details, display toggles, theme and cycle settings, sort and service choices, and separate busy
 * flags for each kind of loading work.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail

/**
 * Every field has a default, so a bare constructor call gives a usable starting state. Changes are
 * made with copy, and equality compares all fields. The sort order and service type use enums
 * nested in SpotlightViewModel.
 */
data class SpotlightState(
    val spotlightMovies: List<Movie> = emptyList(),
    val currentMovieDetails: MovieDetail? = null,
    val spotlightTheme: String = "modern",
    val cycleTime: Long = 15L,
    val showLogo: Boolean = true,
    val showPlot: Boolean = true,
    val showCast: Boolean = true,
    val showGenre: Boolean = true,
    val showRating: Boolean = true,
    val showSource: Boolean = true,
    val showList: Boolean = true,
    val sortOrder: SpotlightViewModel.SortOrder = SpotlightViewModel.SortOrder.RANDOM,
    val serviceType: SpotlightViewModel.ServiceType = SpotlightViewModel.ServiceType.TMDB,
    val totalSeasons: Int = 0,
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val isPreloading: Boolean = false,
    val isLoadingDetails: Boolean = false,
    val isClearingCache: Boolean = false,
    val error: String = ""
)
