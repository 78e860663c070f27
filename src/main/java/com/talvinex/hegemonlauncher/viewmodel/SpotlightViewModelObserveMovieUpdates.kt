/*
 * Collects the cache manager's movie-update flow into a MovieUpdateCollector and suspends while
 * collection runs.
 */
package com.talvinex.hegemonlauncher.viewmodel

internal suspend fun observeMovieUpdates(
    model: SpotlightViewModel,
) {
    model.movieRepository.cacheManager.getMovieUpdates().collect(
        collector = MovieUpdateCollector(model),
    )
}
