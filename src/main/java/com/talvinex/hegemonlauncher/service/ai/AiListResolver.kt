/*
 * Turns AI picks into catalog movies or shows that carry extra ratings. resolve runs one coroutine
 * per pick on the IO dispatcher. Each pick is matched by a title search narrowed by year, then
 * enriched with OMDB ratings using the IMDb id from a detail lookup. Unmatched picks are dropped.
 */
package com.talvinex.hegemonlauncher.service.ai

import kotlinx.collections.immutable.toImmutableList
import android.content.Context
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.OMDBHelper
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException

class AiListResolver(context: Context) {

    private val movieService = MovieService(context.applicationContext)
    private val omdbHelper = OMDBHelper(context.applicationContext)
    private val TAG = "AiListResolver"

    suspend fun resolve(picks: List<AiPick>): List<ResolvedPick> = withContext(Dispatchers.IO) {
        if (picks.isEmpty()) return@withContext emptyList()
        coroutineScope {
            // awaitAll keeps the input order, so distinctBy keeps the earliest pick for a repeated
            // movie id. An exception thrown by a search cancels the sibling lookups and propagates
            // out of resolve.
            picks.map { pick -> async { resolveOne(pick) } }.awaitAll()
                .filterNotNull()
                .distinctBy { it.movieId }
        }
    }

    suspend fun resolveOne(pick: AiPick): ResolvedPick? {
        val movie = matchTitle(pick)
        if (movie == null) {
            AppLogger.d(TAG, "No match for \"${pick.title}\"")
            return null
        }
        return ResolvedPick(pick, movie.id, withRatings(movie))
    }

    private suspend fun matchTitle(pick: AiPick): Movie? {
        val title = pick.title.trim()
        if (title.isBlank()) return null
        // A null or unrecognised type falls to the else branch, which tries movies first and uses
        // TV results only when no movie matches.
        val category = pick.type?.lowercase()
        val year = pick.year
        val hits: List<Movie> = when (category) {
            "series", "tv", "show" ->
                movieService.searchTvShowsDefaults(title, year = year)
            "film", "movie" ->
                movieService.searchMoviesDefaults(title, year = year)
            else -> {
                val movies = movieService.searchMoviesDefaults(title, year = year)
                if (movies.isNotEmpty()) movies else movieService.searchTvShowsDefaults(title, year = year)
            }
        }
        if (hits.isNotEmpty()) return pickClosest(ArrayList(hits), year)
        // Year-hinted search came up empty: retry without the year.
        val retryMovies = movieService.searchMoviesDefaults(title)
        val retryShows = movieService.searchTvShowsDefaults(title)
        return pickClosest(ArrayList<Movie>(retryMovies.size + retryShows.size).apply {
            addAll(retryMovies)
            addAll(retryShows)
        }, pick.year)
    }

    /**
     * Returns the first hit released within one year of the hint, or else the first hit. For a
     * hint of 2010 and hits dated "2012-05-01" and "2009-11-20", the second is chosen. A blank or
     * malformed date never counts as close.
     */
    private fun pickClosest(hits: ArrayList<Movie>, hintYear: Int?): Movie? {
        if (hits.isEmpty()) return null
        if (hintYear == null) return hits.first()
        return hits.firstOrNull { hit ->
            val y = hit.releaseDate.take(4).toIntOrNull()
            y != null && abs(y - hintYear) <= 1
        } ?: hits.first()
    }

    private suspend fun withRatings(movie: Movie): Movie {
        return try {
            val ids = movieService.getMovieOrTvDetails(movie.id, movie.isTvShow)
            val imdbId = ids.imdbId
            if (imdbId.isNullOrBlank()) {
                // OMDB extraction requires an imdb id
                AppLogger.d(TAG, "No IMDb id for \"${movie.title}\"")
                return movie
            }
            val result = omdbHelper.extractOMDB(
                imdbId, movie.title, movie.releaseDate, movie.isTvShow, true
            )
            // When OMDB finds no ratings, the movie is returned unchanged and the fetched ids are
            // discarded.
            if (result.ratings.isEmpty()) movie
            else {
                AppLogger.d(TAG, "Found ${result.ratings.size} ratings for \"${movie.title}\"")
                movie.copy(ids = ids, additionalRatings = result.ratings.toImmutableList())
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.e(TAG, "Ratings enrichment failed for \"${movie.title}\": ${e.message}")
            movie
        }
    }
}
