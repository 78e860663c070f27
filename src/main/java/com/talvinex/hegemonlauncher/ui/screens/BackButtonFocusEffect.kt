/*
 * Waits 300 ms once the movie detail holds a movie, logs, then calls unregisterFocus with the id
 * that navigation builds from "header_back_button". If no movie is loaded yet, it returns at once
 * and does nothing.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.ui.focus.unregisterFocus
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.navigation.MovieDetailNavigation
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

suspend fun focusBackButtonAfterDelay(
    navigation: MovieDetailNavigation,
    movieDetailState: State<MovieDetail?>
) {
    if (movieDetailState.value?.movie != null) {
        delay(300) // Small delay to let UI settle
        AppLogger.d("MovieDetailScreen", "Initial focus: Back button")

        unregisterFocus(navigation.focusId("header_back_button"))
    }
}
