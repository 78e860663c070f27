/*
 * Shows card options with only a title, poster and play action, and accepts a missing movie.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.talvinex.hegemonlauncher.mediaserver.common.ServiceFactory
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.components.overlay.OverlayTemplates

@Composable
fun MovieCardOverlayFallback(
    focusId: String,
    movie: Movie?,
    poster: String,
) {
    // A null movie gives an empty title, and the play action is remembered once with no keys.
    OverlayTemplates.CardOptions(
        focusId = focusId,
        title = movie?.x() ?: "",
        poster = poster,
        onPlayClick = remember { ServiceFactory(14) },
    )
}
