/*
 * Loads the user's Trakt viewing history into observable state for the UI. Episode history is
 * stored as raw items, with a version counter bumped on every change. Watch history is split into
 * movie and show lists, and their ids are then passed to the hydration manager. The suspend
 * loaders log and rethrow so callers can react to failures. The launching variants run them in the
 * given scope and only log errors.
 */
package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

import android.content.Context
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.repository.TmdbHydrationManager
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.service.traktservice.TraktHistoryItem
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class TraktHistoryManager(
    private val context: Context,
    private val movieRepository: MovieRepository,
    private val hydrationManager: TmdbHydrationManager,
    private val traktService: TraktService,
    private val viewModelScope: CoroutineScope
) {
    private val TAG = "TraktHistoryManager"

    private val _watchHistoryMovies = MutableStateFlow<List<Movie>>(emptyList())
    val watchHistoryMovies: StateFlow<List<Movie>> = _watchHistoryMovies.asStateFlow()

    private val _watchHistoryShows = MutableStateFlow<List<Movie>>(emptyList())
    val watchHistoryShows: StateFlow<List<Movie>> = _watchHistoryShows.asStateFlow()

    private val _episodeHistory = MutableStateFlow<List<TraktHistoryItem>>(emptyList())
    val episodeHistory: StateFlow<List<TraktHistoryItem>> = _episodeHistory.asStateFlow()

    /**
     * Incremented after every replacement of the episode list. StateFlow drops values equal to the
     * current one, so this counter lets collectors notice a reload even when the new list equals
     * the old one.
     */
    private val _episodeHistoryVersion = MutableStateFlow(0)
    val episodeHistoryVersion: StateFlow<Int> = _episodeHistoryVersion.asStateFlow()

    suspend fun loadEpisodeHistorySuspend() {
        withContext(AppDispatchers.IO) {
            try {
                val historyItems = traktService.getHistory("episodes", 500)
                _episodeHistory.value = historyItems
                // Bumped only after the list is assigned, so a collector reacting to the version
                // reads the new list.
                _episodeHistoryVersion.value++
            } catch (e: Exception) {
                AppLogger.e(TAG, "Error loading episode history: ${e.message}")
                // Rethrown so the caller decides what to do. Cancellation is an Exception too, so
                // it also passes through here.
                throw e
            }
        }
    }

    suspend fun loadWatchHistorySuspend() {
        withContext(AppDispatchers.IO) {
            try {
                val historyItems = traktService.getHistory()

                // Movies
                val movies = historyItems
                    .filter { it.type == "movie" }
                    .mapNotNull { item ->
                        val movie = item.movie ?: return@mapNotNull null
                        // Entries without a TMDB id are dropped, because that id becomes the Movie
                        // id.
                        val tmdbId = movie.ids?.tmdb ?: return@mapNotNull null
                        Movie(
                            id = tmdbId.toString(),
                            title = movie.title ?: "Unknown",
                            releaseDate = movie.year?.toString() ?: "",
                            rating = 0.0,
                            source = com.talvinex.hegemonlauncher.model.MovieSource.TRAKT,
                            isMovie = true
                        )
                    }

                // TV Shows
                val shows = historyItems
                    .filter { it.type == "episode" }
                    .mapNotNull { item ->
                        val show = item.show ?: return@mapNotNull null
                        // Only episode entries are read, and each contributes its parent show.
                        val tmdbId = show.ids?.tmdb ?: return@mapNotNull null
                        // The "tv_" prefix keeps a show apart from a movie with the same numeric
                        // TMDB id. Several episodes of one show collapse to its first occurrence
                        // through distinctBy.
                        Movie(
                            id = "tv_${tmdbId}",
                            title = show.title ?: "Unknown",
                            releaseDate = show.year?.toString() ?: "",
                            rating = 0.0,
                            source = com.talvinex.hegemonlauncher.model.MovieSource.TRAKT,
                            isMovie = false
                        )
                    }
                    .distinctBy { it.id }

                // Both lists are published before hydration is queued, so the UI can show titles
                // before details arrive.
                _watchHistoryMovies.value = movies
                _watchHistoryShows.value = shows

                AppLogger.d(TAG, "Loaded ${movies.size} movies, ${shows.size} shows from Trakt history")

                // Hydrate
                val allIds = movies.map { it.id to true } + shows.map { it.id.removePrefix("tv_") to false }
                hydrationManager.hydrate(allIds, TmdbHydrationManager.Priority.NORMAL)

                AppLogger.d(TAG, "Hydration queued for ${allIds.size} items")
            } catch (e: Exception) {
                AppLogger.e(TAG, "Error loading watch history: ${e.message}")
                throw e
            }
        }
    }

    /**
     * Incoming items are placed ahead of current ones, and distinctBy keeps the first occurrence.
     * With current [A, B] and items [B', C], the result is [B', C, A].
     */
    fun appendEpisodeHistory(items: List<TraktHistoryItem>) {
        val current = _episodeHistory.value.toMutableList()
        val merged = (items + current).distinctBy { it.id }
        _episodeHistory.value = merged
        _episodeHistoryVersion.value++
    }

    fun loadEpisodeHistory() {
        // Starts a coroutine on IO in the supplied scope. A failure is logged here and not
        // rethrown, so the caller gets no error signal.
        viewModelScope.launch(AppDispatchers.IO) {
            try {
                loadEpisodeHistorySuspend()
            } catch (e: Exception) {
                AppLogger.e(TAG, "Error: ${e.message}")
            }
        }
    }

    fun loadWatchHistory() {
        viewModelScope.launch(AppDispatchers.IO) {
            try {
                loadWatchHistorySuspend()
            } catch (e: Exception) {
                AppLogger.e(TAG, "Error: ${e.message}")
            }
        }
    }
}
