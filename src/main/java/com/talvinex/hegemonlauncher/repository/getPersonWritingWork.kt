/*
 * Returns a person's written movies and written TV shows as one pair, fetched one after the other.
 * Both helpers catch their own errors and return empty lists, so the outer fallback rarely
 * applies.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger

suspend fun MovieRepository.getPersonWritingWork(personId: Int): Pair<List<Movie>, List<Movie>> {
    return try {
        AppLogger.d("Fetching writing work for person $personId")
        val movies = getPersonWrittenMovies(personId)
        val tvShows = getPersonWrittenTvShows(personId)
        AppLogger.d("Found ${movies.size} written movies and ${tvShows.size} written TV shows")
        Pair(movies, tvShows)
    } catch (e: Exception) {
        AppLogger.e("Error fetching writing work: ${e.message}")
        Pair(emptyList(), emptyList())
    }
}
