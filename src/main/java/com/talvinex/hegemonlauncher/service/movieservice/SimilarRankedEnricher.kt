package com.talvinex.hegemonlauncher.service.movieservice

import com.talvinex.hegemonlauncher.model.Movie
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Enrich `ranked` with externalIds in parallel via `async`, each lookup
 * held under `gate`.
 *
 * The resulting list replaces the input wholesale; any candidate whose
 * enrichment failed or returned null falls back to its original
 * (unenriched) form.
 *
 * Each `async` returns a Deferred<Movie> that is awaited in input order,
 * so the output keeps the order of `ranked`.
 */
internal suspend fun CoroutineScope.enrichRanked(
    ranked: List<Movie>,
    gate: Mutex,
    service: UtilsService,
): List<Movie> {
    val deferred = ranked.map { movie ->
        async {
            // Every coroutine takes the same gate, so only one external-id lookup runs at a time.
            gate.withLock {
                // A thrown failure becomes null here, so one bad lookup keeps that movie
                // unenriched instead of failing the list.
                val ids = runCatching {
                    service.movieService.getMovieExternalIds(movie.imdbId ?: movie.id)
                }.getOrNull()
                if (ids != null) movie.copy(ids = ids) else movie
            }
        }
    }
    return deferred.map { it.await() }
}
