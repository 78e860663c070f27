package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

/**
 * Guarda en caché la lista de series "En emisión".
 */
class OnTheAirTvSeriesCacheSaver(
    private val repository: MovieRepository
) {
    suspend operator fun invoke(movies: List<Movie>) {
        // This uses the same "on_the_air_tv" key the cache loader reads, so renaming one breaks
        // the other.
        repository.cacheManager.saveListCanonical(
            "on_the_air_tv",
            "TV",
            movies,
            true
        )
    }
}
