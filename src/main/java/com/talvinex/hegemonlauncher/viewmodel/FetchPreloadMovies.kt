package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.Movie

/**
 * Fetch movies for preloading
 */
private suspend fun SpotlightViewModel.fetchPreloadMovies(): List<Movie> =
    spotlightHelper.getSpotlightMovies()
