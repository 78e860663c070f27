/*
 * Immutable record pairing a title and TMDB id with an API id.
 */
package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

data class BywSource(val isMovie: Boolean, val apiId: String, val title: String, val tmdbId: String)
