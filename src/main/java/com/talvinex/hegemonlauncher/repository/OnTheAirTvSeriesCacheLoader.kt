package com.talvinex.hegemonlauncher.repository

/**
 * Carga desde caché la lista de series "En emisión".
 */
class OnTheAirTvSeriesCacheLoader(
    private val repository: MovieRepository
) {
    /**
     * The "on_the_air_tv" key must match the one OnTheAirTvSeriesCacheSaver writes.
     */
    suspend operator fun invoke() =
        repository.cacheManager.getMovieListFromSlm("on_the_air_tv")
}
