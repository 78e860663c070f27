/*
 * Fetches the cast for the player's X-Ray panel off the main thread and writes the result and a
 * loading flag into Compose state owned by the caller.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadPauseInfoPeopleState(
    movieId: String,
    isMovie: Boolean,
    pauseInfoPeople: MutableState<List<PauseInfoPerson>>,
    isLoadingPauseInfoPeople: MutableState<Boolean>,
    isPlayerReady: MutableState<Boolean>,
    context: Context,
) {
    if (!isPlayerReady.value || movieId.isBlank()) return
    // Skips when people are loaded or a load is running, so overlapping calls fetch once; an empty
    // or failed result leaves the list empty, and a later call retries.
    if (pauseInfoPeople.value.isNotEmpty() || isLoadingPauseInfoPeople.value) return

    isLoadingPauseInfoPeople.value = true
    try {
        pauseInfoPeople.value = withContext(Dispatchers.IO) {
            loadPauseInfoPeople(context, movieId, isMovie)
        }
        AppLogger.d(PAUSE_INFO_ITEM_PREFIX, "Loaded ${pauseInfoPeople.value.size} people for X-Ray")
    } catch (e: Exception) {
        AppLogger.e(PAUSE_INFO_ITEM_PREFIX, "Error loading people for X-Ray: ${e.message}")
    } finally {
        // Cleared in finally so a failed load never blocks later attempts.
        isLoadingPauseInfoPeople.value = false
    }
}
