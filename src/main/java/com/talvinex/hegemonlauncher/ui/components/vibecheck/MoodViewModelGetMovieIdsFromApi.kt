/*
 * Builds a mood's TMDB ID list on the IO dispatcher. It reads the mood's genres, fetches two pages
 * of 50 popular movies from Trakt, keeps those sharing a genre, and returns their TMDB IDs as
 * strings. Any failure other than cancellation yields an empty list.
 */
package com.talvinex.hegemonlauncher.ui.components.vibecheck

import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

/**
 * Fetch movie TMDB IDs from Trakt API for a specific mood
 */
internal suspend fun MoodViewModel.getMovieIdsFromAPI(moodId: String): List<String> = withContext(AppDispatchers.IO) {
    try {
        val genres = getGenresForMood(moodId)
        
        // Fetch movies from Trakt
        val page1 = traktService.contentManager.getPopularMovies(limit = 50, page = 1)
        val page2 = traktService.contentManager.getPopularMovies(limit = 50, page = 2)
        val allTraktMovies = page1 + page2
        
        // Filter by mood genres and extract TMDB IDs
        allTraktMovies
            .filter { traktMovie ->
                traktMovie.genres?.any { genre ->
                    val genreLower = genre.lowercase()
                    // Only the Trakt genre is lowercased, so the mood's list needs lowercase names
                    // to match; movies with null genres are dropped.
                    genres.contains(genreLower)
                } == true
            }
            .mapNotNull { traktMovie ->
                traktMovie.ids.tmdb?.toString()
            }.also {
                AppLogger.d(TAG, "Extracted ${it.size} TMDB IDs for mood '$moodId'")
            }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine stops instead of returning an empty list.
        throw e
    } catch (e: Exception) {
        AppLogger.e(TAG, "Error fetching movie IDs from API for mood '$moodId'", e.message)
        emptyList()
    }
}
