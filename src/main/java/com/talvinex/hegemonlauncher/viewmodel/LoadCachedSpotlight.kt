package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.Movie

/**
     * Loads the spotlight movies held by the movie cache.
     */
    internal suspend fun loadCachedSpotlight(model: SpotlightViewModel): List<Movie>? = model.movieRepository.cacheManager.getSpotlightMovies()
