/*
 * On TV only, fetches the movie's seasons from the repository, and clears the loading flag whether
 * or not the fetch succeeds.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.util.AppLogger

// ─── Seasons ─────────────────────────────────────────────────────────────

/** Загружает список сезонов (только если isTv). */
suspend fun loadSeasons(
    isTv: Boolean, repo: MovieRepository, movieId: String,
    seasonsLoading: MutableState<Boolean>, seasons: MutableState<List<com.talvinex.hegemonlauncher.model.Season>>,
) {
    // Off TV the list is never fetched, but the flag is still cleared.
    if (!isTv) { seasonsLoading.value = false; return }
    // On failure only the message is logged, and the earlier seasons list stays in place.
    runCatching { seasons.value = repo.getSeasons(movieId) }
        .onFailure { AppLogger.w("WatchPartyOverlay", "Seasons load error: ${it.message}") }
    seasonsLoading.value = false
}
