package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.model.Movie

/**
 * State for the discover screen.
 */
data class DiscoverUiState(
    val contentType: ContentType = ContentType.MOVIES,
    val firstCriterion: DiscoveryCriterion? = null,
    val secondaryCriteria: List<SecondaryCriterion> = emptyList(),
    val discoveryStarted: Boolean = false,
    val isLoading: Boolean = false,
    val progress: DiscoveryProgress? = null,
    val hasResults: Boolean = false,
    val totalResults: Int = 0,
    val movies: List<Movie> = emptyList(),
    val originalMovies: List<Movie> = emptyList(),
    val availableFilters: List<AdditionalFilter> = emptyList(),
    val activeFilters: Set<AdditionalFilter> = emptySet(),
    val isSearching: Boolean = false,
    val showResults: Boolean = false,
    val selectedResultIndex: Int = 0,
    val activeSecondarySheet: SecondaryCriterionType? = null
)
