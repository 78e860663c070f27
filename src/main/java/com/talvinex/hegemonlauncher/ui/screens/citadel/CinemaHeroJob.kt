/*
 * Publishes a blurred hero image into HomeLayoutMode.citadelImageState while cinema mode is
 * active, and clears it when inactive.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode

internal suspend fun runCinemaHero(
    cinemaActive: Boolean,
    heroMovie: State<Movie?>,
) {
    if (!cinemaActive) {
        HomeLayoutMode.citadelImageState = null
        return
    }
    // Runs again whenever heroMovie changes. It tries the backdrop first, then the poster, and
    // emits null when there is no movie.
    snapshotFlow {
        heroMovie.value?.let { movie ->
            ImageEffectCache.getBlurredImage(movie, "backdrop")
                ?: ImageEffectCache.getBlurredImage(movie, "poster")
        }
    }
        .collect(HeroImageCollector)
}
