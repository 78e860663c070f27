/*
 * Turns the user's Trakt playback-progress movies into app Movie objects tagged as Trakt-sourced,
 * each carrying its progress value. The access token is fetched first, then one request is made
 * with the given limit. Any failure ends in an empty list: an HTTP error is logged as a warning
 * and a thrown exception through logException.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.model.ExternalIds
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Get playback movies with progress
suspend fun TraktSyncManager.getMoviesInProgress(limit: Int): List<Movie> = withContext(Dispatchers.IO) {
    try {
        val token = getAccessToken() ?: return@withContext emptyList()
        val response = traktApi.getPlaybackMoviesFull("Bearer $token", limit)

        if (response.isSuccessful && response.body() != null) {
            val progressList = response.body()!!
            AppLogger.d(TAG, "getMoviesInProgress: Success - received ${progressList.size} items")
            // Entries whose movie has no TMDB id are dropped. For the rest, that id as a string
            // becomes the Movie id, and a missing overview or rating falls back to empty text or
            // 0.0.
            progressList.mapNotNull { progress ->
                progress.movie.ids.tmdb?.let { simklId: Int ->
                    Movie(
                        id = simklId.toString(),
                        title = progress.movie.title,
                        overview = progress.movie.overview ?: "",
                        rating = progress.movie.rating?.toDouble() ?: 0.0,
                        source = MovieSource.TRAKT,
                        progress = progress.progress
                    )
                }
            }
        } else {
            AppLogger.w(TAG, "getMoviesInProgress: Failed - code=${response.code()}, msg=${response.errorBody()?.string()}")
            emptyList()
        }
    } catch (e: Exception) {
        AppLogger.logException(TAG, e, "Failed to get movies in progress")
        emptyList()
    }
}
