/*
 * Pulls the user's Trakt lists and turns each one into a cached smart list of Movie entries.
 * syncUserListsToSlm starts a coroutine in the given scope. That coroutine fetches every list,
 * converts its movie and show items into Movie objects keyed by TMDB id, and caps them at
 * SLM_INITIAL_LIMIT. Depending on SyncMode it then either replaces each entry with repository
 * details and saves the list with a MOVIE, TV or MIXED label, or only requests details for the
 * first few items without saving. Failures are logged per item and per list, so one bad entry or
 * list does not stop the rest.
 */
package com.talvinex.hegemonlauncher.slm

import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.concurrent.Executors
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TraktSmartListAdapter(
    private val traktService: TraktService,
    private val movieRepository: MovieRepository,
    private val movieCacheManager: MovieCacheManager,
    private val scope: CoroutineScope,
    private val SLM_INITIAL_LIMIT: Int) {

    private val TAG = "TraktSmartListAdapter"

    /**
     * FULL and SERIAL_BACKGROUND both enrich and save each list and differ only in the thread the
     * save runs on; METADATA_ONLY never saves.
     */
    enum class SyncMode {
        FULL,
        METADATA_ONLY,
        SERIAL_BACKGROUND
    }

    fun syncUserListsToSlm(mode: SyncMode) {
        // Returns at once; the caller gets no result or Job handle, and the work stops if the
        // scope is cancelled.
        scope.launch {
            try {
                // A failure here ends the whole sync at the outer catch, since no list can be
                // processed.
                val lists = traktService.listsApi.getUserLists()
                AppLogger.d(TAG, "Syncing ${lists.size} Trakt lists")
                for (list in lists) {
                    // Per-list guard: an error in one list is logged and the loop moves on to the
                    // next list.
                    try {
                        // Prefer the slug, then the numeric id, then the list name with whitespace replaced
                        val listId = (list.ids.slug ?: list.ids.trakt
                            ?: list.name?.replace(Regex("\\s+"), "_")).toString()
                        // For a slug of "my-picks" the cache key becomes "trakt_my-picks".
                        val cacheId = "trakt_$listId"
                        val items = traktService.getListItems(listId, 1000)
                        // Items with neither a movie nor a show, or without a TMDB id, are
                        // dropped. A missing overview, date or rating falls back to empty text or
                        // 0.0.
                        var movies: List<Movie> = items.mapNotNull { item ->
                            try {
                                if (item.movie != null) {
                                    val tmdbId = item.movie.ids.tmdb
                                    if (tmdbId != null) {
                                        Movie(tmdbId.toString(), item.movie.title, null,
                                            item.movie.overview ?: "",
                                            "", "", "", "",
                                            item.movie.released ?: "",
                                            item.movie.rating?.toDouble() ?: 0.0,
                                            MovieSource.TRAKT, true)
                                    } else {
                                        null
                                    }
                                } else if (item.show != null) {
                                    val tmdbId = item.show.ids.tmdb
                                    if (tmdbId != null) {
                                        // Show ids get a "tv_" prefix, so a show and a movie with
                                        // the same TMDB number get different ids. The final
                                        // argument is false here but true for movies.
                                        Movie("tv_$tmdbId", item.show.title, null,
                                            item.show.overview ?: "",
                                            "", "", "", "",
                                            item.show.firstAired ?: "",
                                            item.show.rating?.toDouble() ?: 0.0,
                                            MovieSource.TRAKT, false)
                                    } else {
                                        null
                                    }
                                } else {
                                    null
                                }
                            } catch (e: Exception) {
                                AppLogger.e(TAG, "Failed to convert list item: ${e.message}")
                                null
                            }
                        }
                        // Keeps the first SLM_INITIAL_LIMIT items in Trakt's order. With a limit
                        // of 20 and 35 items, items 21 to 35 are discarded before any detail
                        // request.
                        if (movies.size > SLM_INITIAL_LIMIT) {
                            movies = movies.take(SLM_INITIAL_LIMIT)
                        }

                        if (mode != SyncMode.METADATA_ONLY) {
                            val enriched = ArrayList<Movie>()
                            for (movie in movies.take(SLM_INITIAL_LIMIT)) {
                                // Items are requested one at a time, so a list of n items makes n
                                // sequential repository calls.
                                try {
                                    val detail = if (movie.isMovie) {
                                        movieRepository.getMovieDetails(movie.id)
                                    } else {
                                        movieRepository.getShowDetails(movie.id)
                                    }
                                    // When no details come back the converted entry is kept, so
                                    // enriched holds exactly one entry per item, in the same
                                    // order.
                                    if (detail?.movie != null) {
                                        enriched.add(detail.movie!!)
                                    } else {
                                        enriched.add(movie)
                                    }
                                } catch (e: Exception) {
                                    // Rethrowing cancellation lets the coroutine stop instead of
                                    // logging it and moving on to the next item.
                                    if (e is CancellationException) throw e
                                    AppLogger.e(TAG, "Failed to enrich ${movie.title}: ${e.message}")
                                    enriched.add(movie)
                                }
                            }
                            AppLogger.d(TAG, "Enriched ${enriched.size} items")

                            // The empty check must come first, because all on an empty list is
                            // true and would label it MOVIE. For example, two movies give MOVIE,
                            // one show gives TV, and a movie plus a show gives MIXED.
                            val listType = when {
                                enriched.isEmpty() -> "MIXED"
                                enriched.all { it.isMovie } -> "MOVIE"
                                enriched.none { it.isMovie } -> "TV"
                                else -> "MIXED"
                            }

                            if (mode != SyncMode.SERIAL_BACKGROUND) {
                                movieRepository.movieCacheManager.saveSmartList(cacheId, enriched, listType)
                            } else {
                                // Write the list on a dedicated single thread
                                val executor = Executors.newSingleThreadExecutor()
                                try {
                                    withContext(executor.asCoroutineDispatcher()) {
                                        movieRepository.movieCacheManager.saveSmartList(cacheId, enriched, listType)
                                    }
                                } finally {
                                    // Shutting down in finally releases the thread even when the
                                    // save throws or the coroutine is cancelled.
                                    executor.shutdown()
                                }
                            }
                        } else {
                            AppLogger.d(TAG, "Metadata-only prefetch")
                            try {
                                // Only the first five items are requested, and the returned
                                // details are discarded; nothing is saved to the smart list cache
                                // in this mode.
                                for (movie in movies.take(5)) {
                                    try {
                                        if (movie.isMovie) {
                                            movieRepository.getMovieDetails(movie.id)
                                        } else {
                                            movieRepository.getShowDetails(movie.id)
                                        }
                                    } catch (e: Exception) {
                                        AppLogger.e(TAG, "Prefetch failed for ${movie.title}: ${e.message}")
                                    }
                                }
                            } catch (e: Exception) {
                                AppLogger.e(TAG, "Prefetch failed: ${e.message}")
                            }
                        }
                    } catch (e: Exception) {
                        // Same rule as for items: cancellation propagates, while any other error
                        // only skips this list.
                        if (e is CancellationException) throw e
                        AppLogger.e(TAG, "Failed to sync list ${list.name}: ${e.message}")
                    }
                }
            } catch (e: Exception) {
                AppLogger.e(TAG, "Failed to sync user lists: ${e.message}")
            }
        }
    }
}
