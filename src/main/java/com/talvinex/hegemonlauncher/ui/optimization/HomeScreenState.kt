package com.talvinex.hegemonlauncher.ui.optimization

import com.talvinex.hegemonlauncher.model.ContentItem
import com.talvinex.hegemonlauncher.model.Movie

/**
 * HomeScreen state management
 */
data class HomeScreenState(
    val spotlightMovies: List<Movie> = emptyList(),
    val currentFocusId: String? = null,
    val isSpotlightFocused: Boolean = true,
    val isContentRowFocused: Boolean = false,
    val selectedContentItem: ContentItem? = null,
    val lastUpdateTime: Long = 0L,
    val lastFocusUpdateTime: Long = 0L
)
