package com.talvinex.hegemonlauncher.repository

/**
 * Obtiene la lista de series "En emisión" desde la API.
 */
class OnTheAirTvSeriesFetcher(
    private val page: Int,
    private val limit: Int,
    private val repository: MovieRepository,
) {
    /**
     * This always calls the API, using the page and limit fixed at construction.
     */
    suspend operator fun invoke() =
        repository.movieService.tvShowListsService.getOnTheAirTvSeries(page, limit)
}
