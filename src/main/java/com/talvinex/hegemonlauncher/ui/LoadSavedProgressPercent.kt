/*
 * Looks up the saved progress percent for the title's tmdb id and writes it into the given state.
 */
package com.talvinex.hegemonlauncher.ui

import androidx.compose.runtime.MutableState

internal suspend fun loadSavedProgressPercent(
    activity: MainActivity,
    data: MainActivity.StreamSelectionData,
    savedProgressPercent: MutableState<Double?>
) {
    try {
        val progress = activity.movieRepository.cacheManager.getSavedProgressPercent(data.tmdbId)
        savedProgressPercent.value = progress?.toDouble() ?: 0.0
    } catch (e: Exception) {
        // Failed lookups fall back to 0.0, as a null result does.
        savedProgressPercent.value = 0.0
    }
}
