/*
 * Turns a person's known-for entries into pairs of loaded title details and their entry, loading
 * all entries concurrently. Each entry is resolved on its own: one that fails or has no details is
 * dropped without failing the list, and the rest keep the service's order. Cancellation is
 * rethrown at both levels; any other failure of the entry fetch yields an empty list.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.service.movieservice.KnownForEntry
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import java.util.concurrent.CancellationException

suspend fun MovieRepository.getPersonKnownFor(
    personId: Int,
    limit: Int,
    knownForDepartment: String,
): List<Pair<Movie, KnownForEntry>> = try {
    val entries = movieService.personService.getPersonKnownFor(
        personId = personId,
        limit = limit,
        knownForDepartment = knownForDepartment,
    )
    // Fetch basic details for the entries in parallel
    coroutineScope {
        entries.map { entry ->
            async {
                loadKnownForEntry(entry)
            }
        }.awaitAll()
    }.filterNotNull()
} catch (e: CancellationException) {
    throw e
} catch (@Suppress("TooGenericExceptionCaught") e: Exception) {
    AppLogger.e(
        "MovieRepository",
        "Error fetching known-for for person ID $personId",
        e.message,
    )
    emptyList()
}

private suspend fun MovieRepository.loadKnownForEntry(
    entry: KnownForEntry,
): Pair<Movie, KnownForEntry>? = try {
    val detail = if (entry.isMovie) {
        getBasicMovieDetails(entry.id.toString())
    } else {
        // TV details are looked up by a prefixed ID, e.g. entry 42 is queried as tv_42.
        getBasicTvDetails("tv_${entry.id}")
    }
    if (detail == null) {
        null
    } else {
        val movie = detail.movie ?: return null
        // Keeps TV results prefixed even when the detail comes back bare, e.g. id 42 becomes
        // tv_42; movies keep their id.
        val effectiveMovie = if (!entry.isMovie && !movie.id.startsWith("tv_")) {
            movie.copy(id = "tv_${movie.id}")
        } else {
            movie
        }
        effectiveMovie to entry
    }
} catch (e: CancellationException) {
    throw e
} catch (@Suppress("TooGenericExceptionCaught") e: Exception) {
    AppLogger.e(
        "MovieRepository",
        "Error fetching known-for entry: ${entry.id}",
        e.message,
    )
    null
}
