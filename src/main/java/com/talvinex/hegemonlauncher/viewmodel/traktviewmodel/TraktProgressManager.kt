/*
 * Keeps the user's in-progress movies and shows from Trakt playback in two state flows and answers
 * progress lookups from them. loadProgress or loadProgressSuspend fetches movies, then shows,
 * through the Trakt sync manager on the IO dispatcher. Each loader replaces its flow's list, then
 * asks the hydration manager for high-priority TMDB details. The lookup methods only read the
 * current flow values, so they return null until a load has filled them or when no item matches.
 */
package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

import android.content.Context
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.repository.TmdbHydrationManager
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.service.traktservice.getMoviesInProgress as getPlaybackMovies
import com.talvinex.hegemonlauncher.service.traktservice.getShowsInProgressWithEpisodes as getPlaybackShows
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TraktProgressManager(
    private val context: Context,
    private val movieRepository: MovieRepository,
    private val hydrationManager: TmdbHydrationManager,
    private val traktService: TraktService,
    private val viewModelScope: CoroutineScope,
) {
    private val TAG = "TraktProgressManager"

    /**
     * Holds the movie entries exactly as the playback fetch returns them; a successful load
     * replaces the whole list, and a failed fetch leaves it unchanged.
     */
    private val _moviesInProgress = MutableStateFlow<List<Movie>>(emptyList())
    val moviesInProgress: StateFlow<List<Movie>> = _moviesInProgress.asStateFlow()
    
    /**
     * Holds shows converted to Movie entries whose ids carry a "tv_" prefix, which keeps them
     * apart from movie ids in the same type.
     */
    private val _showsInProgress = MutableStateFlow<List<Movie>>(emptyList())
    val showsInProgress: StateFlow<List<Movie>> = _showsInProgress.asStateFlow()

    /**
     * Searches the cached list by exact id, so the argument must be in the same form as the
     * fetched movie ids; no network call is made here.
     */
    suspend fun getMovieProgress(tmdbId: String): Float? = withContext(AppDispatchers.IO) {
        try {
            val moviesInProgress = _moviesInProgress.value
            val playbackItem = moviesInProgress.find { it.id == tmdbId }
            playbackItem?.progress
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error getting movie progress: ${e.message}")
            null
        }
    }

    /**
     * Fire-and-forget wrapper: an exception rethrown by loadProgressSuspend surfaces in
     * viewModelScope, not to the caller.
     */
    fun loadProgress() {
        viewModelScope.launch {
            loadProgressSuspend()
        }
    }

    /**
     * Runs in sequence, so shows load only after movies finish. Both loaders catch their own
     * exceptions, so this catch logs and rethrows only what escapes them.
     */
    suspend fun loadProgressSuspend() {
        try {
            loadMoviesInProgress(500)
            loadShowsInProgress()
        } catch (e: Exception) {
            AppLogger.e(TAG, "GLOBAL PROGRESS ERROR: ${e.message}")
            throw e
        }
    }

    /**
     * The flow is set before hydration, so observers see the list even if hydration then fails;
     * that failure is only logged.
     */
    suspend fun loadMoviesInProgress(apiLimit: Int) = withContext(AppDispatchers.IO) {
        try {
            val playbackItems = traktService.syncManager.getPlaybackMovies(apiLimit)
            _moviesInProgress.value = playbackItems
            
            AppLogger.d(TAG, "TRAKT CLOUD LOADED: ${playbackItems.size} items with progress")
            // The hydration flag is true here for movies and false for shows below.
            val hydrationPairs = playbackItems.map { it.id to true }
            hydrationManager.hydrate(hydrationPairs, priority = TmdbHydrationManager.Priority.HIGH)
            AppLogger.d(TAG, "IZLEDIKLERIM: Hydrated ${hydrationPairs.size} items")
        } catch (e: Exception) {
            AppLogger.e(TAG, "PLAYBACK ERROR: ${e.message}")
        }
    }

    suspend fun loadShowsInProgress(apiLimit: Int = 500): Int = withContext(AppDispatchers.IO) {
        try {
            val playbackItems = traktService.syncManager.getPlaybackShows(apiLimit)
            // Shows without a TMDB id are skipped
            val movies = playbackItems.mapNotNull { playback ->
                val tmdbId = playback.show.ids.tmdb?.toString() ?: return@mapNotNull null
                // Example: a show with TMDB id 1399 becomes id "tv_1399". A missing title,
                // overview, year or rating falls back to "Unknown", an empty string or 0.0.
                Movie(
                    id = "tv_$tmdbId",
                    title = playback.show.title ?: "Unknown",
                    overview = playback.show.overview ?: "",
                    releaseDate = playback.show.year?.toString() ?: "",
                    rating = playback.show.rating?.toDouble() ?: 0.0,
                    source = MovieSource.TRAKT,
                    isMovie = false,
                    progress = playback.progress,
                    seasonNumber = playback.episode.season,
                    episodeNumber = playback.episode.number
                )
            }
            _showsInProgress.value = movies
            AppLogger.d(TAG, "TRAKT CLOUD LOADED: ${movies.size} items with progress")
            // Hydration is given the bare TMDB id, so "tv_1399" is sent as "1399".
            val hydrationPairs = movies.map { it.id.removePrefix("tv_") to false }
            hydrationManager.hydrate(hydrationPairs, priority = TmdbHydrationManager.Priority.HIGH)
            AppLogger.d(TAG, "IZLEDIKLERIM: Hydrated ${hydrationPairs.size} shows")
            // Returns the number of shows kept. It returns 0 on any failure, which callers cannot
            // tell apart from an empty result.
            movies.size
        } catch (e: Exception) {
            AppLogger.e(TAG, "PLAYBACK ERROR: ${e.message}")
            0
        }
    }

    suspend fun getEpisodeProgress(seasonNumber: Int, episodeNumber: Int, tmdbShowId: String): Float? = withContext(AppDispatchers.IO) {
        try {
            // Ids are compared without their "tv_" prefix
            val showId = tmdbShowId.removePrefix("tv_")
            val showsInProgress = _showsInProgress.value
            // A hit needs the same show, season and episode, so any other episode of that show
            // gives null.
            val playbackItem = showsInProgress.find { 
                it.id.removePrefix("tv_") == showId && it.season == seasonNumber && it.episode == episodeNumber 
            }
            playbackItem?.progress
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error getting episode progress: ${e.message}")
            null
        }
    }
}
