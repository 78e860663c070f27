package com.talvinex.hegemonlauncher.ui.components.vibecheck

import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlin.coroutines.cancellation.CancellationException

/**
 * Get movie TMDB IDs for a specific mood
 * Returns cached data if available, otherwise fetches from API
 */
suspend fun MoodViewModel.getMovieIdsForMood(moodId: String): List<String> {
    return try {
        // First try to get from cache (with SharedPreferences persistence)
        // Cached IDs are stored as a comma-separated string under "mood_<moodId>"
        val cached = context.profilePrefs("mood_cache").getString("mood_$moodId", "") ?: ""
        // Splitting an empty string would give one blank entry, so an empty stored value must map
        // to an empty list instead.
        val cachedIds = if (cached.isNotEmpty()) cached.split(",") else emptyList()
        if (cachedIds.isNotEmpty()) {
            AppLogger.d(TAG, "Returning ${cachedIds.size} cached movie IDs for mood '$moodId'")
            return cachedIds
        }
        
        // If no cache, fetch from API
        AppLogger.d(TAG, "No cache for mood '$moodId', fetching from API...")
        getMovieIdsFromAPI(moodId)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Any failure, including the cache read, yields an empty list, so callers cannot tell an
        // error from a mood with no movies.
        AppLogger.e(TAG, "Failed to get movie IDs for mood '$moodId'", e.message)
        emptyList()
    }
}
