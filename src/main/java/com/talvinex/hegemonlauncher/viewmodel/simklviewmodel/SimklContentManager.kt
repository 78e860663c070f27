/*
 * Turns the signed-in user's SIMKL data into Movie lists for rows. getMoviesForSimklList reads the
 * full watchlist and filters it by list type and status. getInProgressForSimklRow reads playback
 * progress. Both run on the IO dispatcher and pass each entry through toMovie, which builds a
 * Movie from SIMKL ids and image paths. Both return an empty list when there is no authorization
 * header or when the request or mapping throws. Duplicates are dropped by Movie id before count or
 * limit is applied.
 */
package com.talvinex.hegemonlauncher.viewmodel.simklviewmodel

import android.content.Context
import com.talvinex.hegemonlauncher.api.simkl.SimklApi
import com.talvinex.hegemonlauncher.api.simkl.SimklAuthManager
import com.talvinex.hegemonlauncher.api.simkl.SimklIds
import com.talvinex.hegemonlauncher.api.simkl.SimklMovieMapper
import com.talvinex.hegemonlauncher.model.ExternalIds
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.withContext

/**
 * Loads the signed-in user's SIMKL lists as rows of movies. Rows need a TMDB id, so entries
 * without one are dropped; any failure or a signed-out user gives an empty row.
 */
class SimklContentManager(
    private val context: Context,
    private val simklApi: SimklApi,
    private val simklAuthManager: SimklAuthManager
) {
    private val TAG = "SimklContentManager"

    /** Items of a list type ("movies", "shows", "anime") with the given status ("all" keeps every status). */
    suspend fun getMoviesForSimklList(listType: String, count: Int, status: String?, network: String?): List<Movie> =
        withContext(AppDispatchers.IO) {
            // A null header means no signed-in user, and no request is made.
            val auth = simklAuthManager.getAuthorizationHeader() ?: return@withContext emptyList()
            try {
                // The whole watchlist arrives in one call, and status filtering happens locally
                // below.
                val response = simklApi.getWatchlist(listType, "full", null, auth, simklAuthManager.clientId)
                // A null, blank, "all" or "networks" status means no filter; any other value keeps
                // only entries whose status equals it exactly.
                val wanted = status?.takeUnless { it.isBlank() || it == "all" || it == "networks" }
                // Any listType other than "movies" or "anime" reads the shows section.
                val movies = when (listType) {
                    "movies" -> response.movies.orEmpty()
                        .filter { wanted == null || it.status == wanted }
                        .mapNotNull { toMovie(it.movie.ids, it.movie.title, it.movie.year, it.movie.poster, it.movie.fanart, true) }
                    "anime" -> response.anime.orEmpty()
                        .filter { wanted == null || it.status == wanted }
                        .mapNotNull { toMovie(it.show.ids, it.show.title, it.show.year, it.show.poster, it.show.fanart, false) }
                    else -> response.shows.orEmpty()
                        .filter { wanted == null || it.status == wanted }
                        .mapNotNull { toMovie(it.show.ids, it.show.title, it.show.year, it.show.poster, it.show.fanart, false) }
                }
                // distinctBy keeps the first entry for each id before take, so duplicates do not
                // use up the count. Example: ids 5, 5, 7 with count 2 give 5 and 7.
                movies.distinctBy { it.id }.take(count)
            } catch (e: Exception) {
                AppLogger.e(TAG, "getMoviesForSimklList($listType, $status, $network) failed: ${e.message}")
                emptyList()
            }
        }

    /** Titles with saved playback progress, movies or shows depending on listType. */
    suspend fun getInProgressForSimklRow(limit: Int, listType: String?): List<Movie> =
        withContext(AppDispatchers.IO) {
            val auth = simklAuthManager.getAuthorizationHeader() ?: return@withContext emptyList()
            try {
                simklApi.getPlayback(false, "full", auth, simklAuthManager.clientId)
                    .mapNotNull { item ->
                        val movie = item.movie
                        val show = item.show
                        // Only "movies" reads the movie part of a playback item; null or any other
                        // listType reads the show part, and an item without that part is dropped.
                        val base = if (listType == "movies") {
                            movie?.let { toMovie(it.ids, it.title, it.year, it.poster, it.fanart, true) }
                        } else {
                            show?.let { toMovie(it.ids, it.title, it.year, it.poster, it.fanart, false) }
                        }
                        // The item's playback progress is converted to Float and set on the mapped
                        // Movie.
                        base?.copy(progress = item.progress.toFloat())
                    }
                    .distinctBy { it.id }
                    .take(limit)
            } catch (e: Exception) {
                AppLogger.e(TAG, "getInProgressForSimklRow($listType) failed: ${e.message}")
                emptyList()
            }
        }

    private fun toMovie(ids: SimklIds, title: String, year: Int?, poster: String?, fanart: String?, isMovie: Boolean): Movie? {
        // Entries without a TMDB id are dropped, because the Movie id is built from it.
        val tmdbId = ids.tmdb?.toString() ?: return null
        val fanartUrl = fanart?.let { SimklMovieMapper.buildFanartUrl(it) } ?: ""
        // The id comes from SimklMovieMapper.withTvPrefix with isMovie. The landscape poster falls
        // back to the fanart URL when the mapper returns an empty string. A missing year gives an
        // empty release date.
        return Movie(
            id = SimklMovieMapper.withTvPrefix(tmdbId, isMovie),
            title = title,
            posterPath = SimklMovieMapper.toMediumPosterUrl(poster),
            backdropPath = fanartUrl,
            landscapePoster = SimklMovieMapper.toLandscapePosterUrl(poster).ifEmpty { fanartUrl },
            releaseDate = year?.toString() ?: "",
            source = MovieSource.SIMKL,
            isMovie = isMovie,
            ids = ExternalIds(tmdbId = tmdbId, imdbId = ids.imdb, tvdbId = ids.tvdb?.toString(), simklId = ids.effectiveSimklId?.toString())
        )
    }
}
