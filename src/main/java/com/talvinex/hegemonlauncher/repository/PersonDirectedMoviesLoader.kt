/*
 * Fetches a person's credits once and ranks the movie entries from the first component by
 * descending popularity. It keeps the top limit entries, looks up basic details for each in turn,
 * and collects the movies in that order.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.service.movieservice.PersonMovieCrewResponse
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope

class PersonDirectedMoviesLoader(
    private val personId: Int,
    private val limit: Int,
    private val repository: MovieRepository
) {
    suspend operator fun invoke(scope: CoroutineScope): List<Movie> {
        val directedMovies: List<PersonMovieCrewResponse> = try {
            AppLogger.d("MovieRepo", "getPersonDirectedMovies credits for personId=$personId")
            val credits = repository.movieService.personService.getPersonCredits(personId)
            // Example: popularities 2.0, 8.5 and 5.1 with limit 2 keep 8.5, then 5.1. A negative
            // limit makes take throw, so this returns an empty list.
            credits.first
                .sortedWith(PersonMovieCrewPopularityComparator())
                .take(limit)
        } catch (e: Exception) {
            AppLogger.e("MovieRepo", "getPersonDirectedMovies credits exception for personId=$personId: ${e.message}")
            // This returns from invoke itself, so no detail lookups run.
            return emptyList()
        }

        val enriched = mutableListOf<Movie>()
        for (crew in directedMovies) {
            try {
                // A null result or an exception drops only this title, so the list can end up
                // shorter than limit.
                repository.getBasicMovieDetails(crew.id.toString())?.movie?.let { enriched.add(it) }
            } catch (e: Exception) {
                AppLogger.e("MovieRepo", "getPersonDirectedMovies detail exception for id ${crew.id}: ${e.message}")
            }
        }
        AppLogger.d("MovieRepo", "getPersonDirectedMovies ip='$personId', total=${enriched.size}")
        return enriched
    }
}
