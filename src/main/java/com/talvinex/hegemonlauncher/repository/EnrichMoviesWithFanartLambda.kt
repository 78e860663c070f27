package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/** Enriches each movie with fanart art via Fanart.tv, skipping items already processed. */
private class EnrichMoviesWithFanartLambda(
    private val repository: MovieRepository,
    private val movies: List<Movie>,
) {
    suspend fun CoroutineScope.enrichMoviesWithFanart() {
        val fanartSvc = repository.fanartService
        if (!fanartSvc.hasApiKey()) return
        // Skip movies only if we've already ATTEMPTED the Fanart.tv
        // call for them within the retry window
        val unattemptedMovies = movies.filter { movie ->
            if (movie.hasRealLandscapePoster) return@filter false
            val fanart = movie.landscapePoster
            fanart.isEmpty() || !fanart.contains("fanart.tv", ignoreCase = true)
        }
        if (unattemptedMovies.isEmpty()) return
        val now = System.currentTimeMillis()
        val cacheManager = repository.cacheManager
        val attemptTimestamps = cacheManager.getFanartAttemptTimestamps(
            unattemptedMovies.map { it.id },
        )
        // With a 3,600,000 ms retry interval, a movie attempted 7,200,000 ms ago is retried and
        // one attempted 600,000 ms ago is skipped.
        val moviesToEnrich = unattemptedMovies.filter { movie ->
            val attemptedAt = attemptTimestamps[movie.id] ?: return@filter true
            (now - attemptedAt) >= repository.fanartRetryIntervalMs
        }
        if (moviesToEnrich.isEmpty()) return
        for (movie in moviesToEnrich) {
            // A null result is ambiguous: if the failure count changed during the call the service
            // failed, otherwise the movie simply has no fanart.
            val failuresBefore = fanartSvc.getFailureCount()
            val enriched = try {
                repository.enrichWithFanart(movie)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A thrown lookup leaves the movie due for another attempt on a later pass.
                continue
            }
            if (enriched != null) {
                try {
                    cacheManager.saveMovieDetails(enriched)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // Skipping the mark leaves the movie due for another attempt on a later pass.
                    continue
                }
            } else if (fanartSvc.getFailureCount() != failuresBefore) {
                // The service reported a failure during this call; leave the movie for a later pass.
                continue
            }
            // Mark the movie attempted once its result is stored or it simply has no fanart.
            cacheManager.markFanartAttempted(movie.id, now)
        }
    }
}

internal suspend fun MovieRepository.enrichMoviesWithFanart(movies: List<Movie>) = kotlinx.coroutines.coroutineScope {
    with(EnrichMoviesWithFanartLambda(this@enrichMoviesWithFanart, movies)) { enrichMoviesWithFanart() }
}
