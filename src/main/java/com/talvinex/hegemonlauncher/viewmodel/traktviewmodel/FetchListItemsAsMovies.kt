/*
 * Turns a Trakt list into Movie records on the IO dispatcher. It keeps only movie and show items
 * that carry a TMDB id, saves them to the movie cache, reads them back by id and prefers the
 * stored entries, then passes bare TMDB ids to the hydration manager. Any exception is logged and
 * yields an empty list.
 */
package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.repository.TmdbHydrationManager
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchListItemsAsMovies(
    manager: TraktContentManager,
    traktListId: String,
    limit: Int,
): List<Movie> = withContext(Dispatchers.IO) {
    try {
        // The limit is applied after the whole list is fetched; a negative limit makes take throw,
        // which the catch below turns into an empty list.
        val listItems = manager.traktService.listManager.getListItems(traktListId).take(limit)
        val moviesFromTrakt = listItems.mapNotNull { item ->
            when (item.type) {
                "movie" -> {
                    val m = item.movie
                    val tmdbId = m?.ids?.tmdb?.toString()
                    // Items without a TMDB id are dropped; missing titles become "Unknown" and a
                    // missing rating becomes 0.0.
                    if (m != null && tmdbId != null) {
                        Movie(
                            id = tmdbId,
                            title = m.title ?: "Unknown",
                            posterPath = "",
                            backdropPath = "",
                            logoPath = "",
                            overview = m.overview ?: "",
                            releaseDate = m.year?.toString() ?: "",
                            rating = (m.rating ?: 0f).toDouble(),
                            source = MovieSource.TRAKT,
                            isMovie = true,
                        )
                    } else null
                }
                "show" -> {
                    val s = item.show
                    val tmdbId = s?.ids?.tmdb?.toString()
                    if (s != null && tmdbId != null) {
                        Movie(
                            id = "tv_$tmdbId",
                            title = s.title ?: "Unknown",
                            posterPath = "",
                            backdropPath = "",
                            logoPath = "",
                            overview = s.overview ?: "",
                            releaseDate = s.year?.toString() ?: "",
                            rating = (s.rating ?: 0f).toDouble(),
                            source = MovieSource.TRAKT,
                            isMovie = false,
                        )
                    } else null
                }
                else -> null
            }
        }
        val cacheManager = MovieCacheManager.getInstance(manager.context)
        cacheManager.saveMovieListToDb(moviesFromTrakt)
        val cachedMap = cacheManager.getMoviesByIdFromRoom(moviesFromTrakt.map { it.id })
        // Falls back to the record built from Trakt when the cache has no entry for that id.
        val movies = moviesFromTrakt.map { m -> cachedMap[m.id] ?: m }
        // The hydration pairs carry the bare TMDB id and a movie flag: "603" gives ("603", true),
        // while "tv_1399" gives ("1399", false).
        val hydrationItems = movies.map { m ->
            if (m.isMovie) m.id to true else m.id.removePrefix("tv_") to false
        }
        manager.hydrationManager.hydrate(hydrationItems, TmdbHydrationManager.Priority.NORMAL)
        AppLogger.d(manager.TAG, "Fetched ${hydrationItems.size} items from Trakt list $traktListId")
        movies
    } catch (e: Exception) {
        AppLogger.e(manager.TAG, "Error fetching Trakt list $traktListId: ${e.message}")
        // Failures while fetching, caching or hydrating all return this same empty list, so
        // callers cannot tell them apart from an empty Trakt list.
        emptyList()
    }
}
