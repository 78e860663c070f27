/*
 * Follows the same steps as the movie loader, but for series. It fetches credits once, ranks the
 * entries from the second component by descending popularity and keeps the top limit, then looks
 * up basic series details for each in turn.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.service.movieservice.PersonTvCrewResponse
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope

class PersonDirectedTvShowsLoader(
    private val personId: Int,
    private val limit: Int,
    private val repository: MovieRepository
) {
    suspend operator fun invoke(scope: CoroutineScope): List<Movie> {
        val tvShows: List<PersonTvCrewResponse> = try {
            AppLogger.d("MovieRepo", "getPersonDirectedTvShows credits for personId=$personId")
            val credits = repository.movieService.personService.getPersonCredits(personId)
            // Example: popularities 4.0, 9.0 and 6.5 with limit 1 keep only 9.0. A limit of 0
            // means no lookups run at all.
            credits.second
                .sortedWith(PersonTvCrewPopularityComparator())
                .take(limit)
        } catch (e: Exception) {
            AppLogger.e("MovieRepo", "getPersonDirectedTvShows credits exception for personId=$personId: ${e.message}")
            // A negative limit makes take throw, and that case also ends here with an empty list.
            return emptyList()
        }

        val enriched = mutableListOf<Movie>()
        for (crew in tvShows) {
            try {
                // Series ids get a tv_ prefix before the lookup. A failure or a null result skips
                // only this series.
                repository.getBasicTvDetails("tv_${crew.id}")?.movie?.let { enriched.add(it) }
            } catch (e: Exception) {
                AppLogger.e("MovieRepo", "getPersonDirectedTvShows detail exception for id ${crew.id}: ${e.message}")
            }
        }
        AppLogger.d("MovieRepo", "getPersonDirectedTvShows ip='$personId', total=${enriched.size}")
        return enriched
    }
}
