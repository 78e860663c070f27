package com.talvinex.hegemonlauncher.ui.theme.spotlight

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail

@Composable
internal fun CompactSpotlightLogoEffect(
    movie: Movie,
    movieDetails: MovieDetail?,
    showLogo: Boolean,
    logoLoaded: MutableState<Boolean>
) {
    // Keyed on movie.id and showLogo, so changing either cancels the running effect and starts it
    // again.
    LaunchedEffect(movie.id, showLogo) {
        // Only reads the logo path and the load state; nothing is changed here.
        movieDetails?.logoPath?.takeLast(40)
        logoLoaded.value.toString()
    }
}
