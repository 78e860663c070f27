/*
 * Collects the works a person directed as a pair of movies and TV shows, fetching each list in
 * turn with a cap of ten items. Any exception is logged and replaced by a pair of empty lists.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger

suspend fun MovieRepository.getPersonDirectingWork(personId: Int): Pair<List<Movie>, List<Movie>> {
    return try {
        AppLogger.d(
            "MovieRepository",
            "Fetching directed works for person ID: $personId",
        )
        val movies = getPersonDirectedMovies(
            personId = personId,
            limit = 10,
        )
        // Runs only after the movie fetch finishes; if this call throws, the movies already
        // fetched are discarded too.
        val tvShows = getPersonDirectedTvShows(
            personId = personId,
            limit = 10,
        )
        AppLogger.d(
            "MovieRepository",
            "Fetched ${movies.size} movies and ${tvShows.size} TV shows directed by person ID $personId",
        )
        Pair(movies, tvShows)
    } catch (@Suppress("TooGenericExceptionCaught") e: Exception) {
        AppLogger.e(
            "MovieRepository",
            "Error fetching directed works for person ID $personId",
            e.message,
        )
        Pair(emptyList(), emptyList())
    }
}
