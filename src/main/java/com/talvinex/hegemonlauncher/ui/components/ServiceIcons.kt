/*
 * Picks a small 24 dp logo for a movie. MovieServiceIcons first asks ServerAvailabilityRegistry
 * for a logo registered under the movie's id and draws that drawable when one exists. Otherwise it
 * falls back to ServiceIcon, which maps the movie's MovieSource value to a bundled drawable. Both
 * paths apply the caller's modifier and the same 24 dp size, so either icon takes the same space
 * in a layout.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.ui.components.movierow.ServerAvailabilityRegistry

/**
 * Shows the logo of the server registered for the movie,
 * otherwise the icon of the movie's source service.
 */
@Composable
fun MovieServiceIcons(movie: Movie, modifier: Modifier) {
    // The registry's answer is used directly as a drawable resource id; null means no server logo
    // is registered for this movie id.
    val serverLogoRes = ServerAvailabilityRegistry.findServer(movie.id)
    if (serverLogoRes != null) {
        // The server logo has no content description, so accessibility services skip it, while the
        // source icons below carry a name.
        Image(
            painter = painterResource(serverLogoRes),
            contentDescription = null,
            modifier = modifier.size(24.dp)
        )
    } else {
        ServiceIcon(movie.source, modifier)
    }
}

@Composable
fun ServiceIcon(service: MovieSource, modifier: Modifier) {
    // Each branch applies the same 24 dp size as the server logo, so switching between the two
    // kinds of icon does not shift the surrounding layout.
    when (service) {
        MovieSource.TMDB -> {
            Image(
                painter = painterResource(R.drawable.ic_tmdb),
                contentDescription = "TMDB",
                modifier = modifier.size(24.dp)
            )
        }
        MovieSource.TRAKT -> {
            Image(
                painter = painterResource(R.drawable.ic_trakt),
                contentDescription = "Trakt",
                modifier = modifier.size(24.dp)
            )
        }

        MovieSource.YOUTUBE -> {
            Image(
                painter = painterResource(R.drawable.logo_youtube),
                contentDescription = "YouTube",
                modifier = modifier.size(24.dp)
            )
        }
        MovieSource.ANDROID_CHANNEL -> {
            Image(
                painter = painterResource(R.drawable.ic_tmdb),
                contentDescription = "Android Channel",
                modifier = modifier.size(24.dp)
            )
        }
        MovieSource.SIMKL -> {
            Image(
                painter = painterResource(R.drawable.ic_tmdb),
                contentDescription = "Simkl",
                modifier = modifier.size(24.dp)
            )
        }
    }
}
