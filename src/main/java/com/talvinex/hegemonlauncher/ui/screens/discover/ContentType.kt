package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.R

/**
 * What a discovery searches: movies or TV shows. apiValue is the TMDB path segment.
 */
enum class ContentType(val apiValue: String, val label: String, val labelRes: Int) {
    MOVIES("movie", "Movies", R.string.movies),
    TV_SHOWS("tv", "TV Shows", R.string.tv_shows)
}
