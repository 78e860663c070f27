package com.talvinex.hegemonlauncher.ui.components.overlay

import com.talvinex.hegemonlauncher.social.RecsGlue

/** Loads the title of the referenced movie; on failure the title stays as it is. */
internal suspend fun loadMovieTitle(
    ref: com.talvinex.hegemonlauncher.p2p.rec.MovieRef?,
    context: android.content.Context,
    movieTitle: androidx.compose.runtime.MutableState<String?>,
) {
    if (ref == null) return
    // An exception from movieOf, or a null result, leaves movieTitle unchanged rather than
    // clearing it.
    val movie = runCatching { RecsGlue.movieOf(context, ref) }.getOrNull() ?: return
    movieTitle.value = movie.title
}
