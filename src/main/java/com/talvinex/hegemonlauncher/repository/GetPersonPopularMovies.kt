/*
 * Returns up to limit movies from a person's cast credits, picked by highest popularity and then
 * loaded one at a time. A credit whose details fail or come back empty is skipped, so the list can
 * be shorter than limit. Cancellation is rethrown; other errors yield an empty list.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlin.coroutines.cancellation.CancellationException

suspend fun MovieRepository.getPersonPopularMovies(personId: Int, limit: Int): List<Movie> {
    return try {
        AppLogger.d(
            "MovieRepository",
            "Fetching popular movies for person ID: $personId",
        )
        // Null credits mean no data and return an empty list with only a debug log.
        val credits = movieService.personService.getPersonMovieCredits(personId)
            ?: return emptyList<Movie>().also {
                AppLogger.d(
                    "MovieRepository",
                    "No movie credits found for person ID: $personId",
                )
            }
        // Sort by popularity descending and take only the requested limit
        val topCredits = credits.cast
            .sortedByDescending { it.popularity }
            .take(limit)
        // A negative limit makes take throw, which the outer catch turns into an empty list; a
        // limit of zero gives an empty list.
        val movies = mutableListOf<Movie>()
        topCredits.forEach { credit ->
            try {
                // Loaded sequentially, so the result keeps the popularity ranking.
                val details = getBasicMovieDetails(credit.id.toString())
                details?.movie?.let { movies.add(it) }
            } catch (e: CancellationException) {
                throw e
            } catch (@Suppress("TooGenericExceptionCaught") e: Exception) {
                AppLogger.w(
                    "MovieRepository",
                    "Failed to fetch details for movie ${credit.id} (${credit.title})",
                    e.message,
                )
            }
        }
        AppLogger.d(
            "MovieRepository",
            "Successfully fetched ${movies.size} popular movies for person ID $personId",
        )
        movies
    } catch (e: CancellationException) {
        throw e
    } catch (@Suppress("TooGenericExceptionCaught") e: Exception) {
        AppLogger.e(
            "MovieRepository",
            "Error fetching popular movies for person ID $personId",
            e.message,
        )
        emptyList()
    }
}
