package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import com.talvinex.hegemonlauncher.model.Movie
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

/**
 * Copies [source] into [out], skipping null values. A switch to a
 * different movie is applied only after [debounceMs] (a newer value
 * cancels the wait); the first movie and same-movie updates apply at once.
 */
private suspend fun heroMovieCollector(
    source: State<Movie?>,
    out: MutableState<Movie?>,
    debounceMs: Long,
) {
    // collectLatest cancels a pending delay when a newer value arrives, so only the last movie is
    // applied.
    snapshotFlow { source.value }.collectLatest { movie ->
        movie ?: return@collectLatest
        // Waits only when a movie is already shown and the id differs.
        if (out.value != null && out.value?.id != movie.id) delay(debounceMs)
        out.value = movie
    }
}

/**
 * The hero movie shown for [source]: follows it through [heroMovieCollector], so a switch to
 * another movie lands [debounceMs] after focus settles. Writable, so the screen can clear it.
 */
@Composable
internal fun rememberHeroMovie(source: State<Movie?>, debounceMs: Long): MutableState<Movie?> {
    val hero = remember { mutableStateOf<Movie?>(null) }
    LaunchedEffect(source, debounceMs) { heroMovieCollector(source, hero, debounceMs) }
    return hero
}
