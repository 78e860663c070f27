/*
 * Starts color extraction for the movie in the viewport after a short delay, running the blocking
 * poster load on the IO dispatcher.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun updateMovieColors(
    movieInViewport: MutableState<Movie?>,
    context: Context,
    mainActivity: MainActivity?,
    targetBackgroundColor: MutableState<Color>,
    targetTextColor: MutableState<Color>
) {
    // The movie is captured before the delay, so a later viewport change does not alter this run,
    // and a null movie skips everything.
    val movie = movieInViewport.value ?: return
    delay(200)
    withContext(Dispatchers.IO) {
        loadMovieColors(movie, context, mainActivity, targetBackgroundColor, targetTextColor)
    }
}
