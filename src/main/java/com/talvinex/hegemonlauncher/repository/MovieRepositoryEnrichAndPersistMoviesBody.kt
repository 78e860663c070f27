package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie
import java.util.concurrent.CancellationException

@Suppress("TooGenericExceptionCaught")
internal suspend fun MovieRepository.enrichAndPersistMoviesBody(movies: List<Movie>) {
    try {
        enrichMoviesWithFanart(movies)
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine still stops; other failures are swallowed.
        throw e
    } catch (e: Exception) {
        // Enrichment failures are ignored so the movies stay usable without it
    }
}
