package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.MovieDetail

/**
     * Loads the spotlight movies held by the movie cache.
     */
    internal suspend fun loadCachedSpotlight(model: SpotlightViewModel): List<MovieDetail>? = model.movieRepository.cacheManager.getSpotlightMovies()
