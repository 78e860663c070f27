/*
 * Composable and modifier helpers that warm the image preloader before movies or people appear on
 * screen. PreloadMovieRow reruns whenever its movie list changes and looks only at the first three
 * movies, skipping any whose poster URL is already cached. With a view model it passes poster and
 * backdrop URLs there; otherwise it calls the preloader directly on the IO dispatcher. The focus
 * modifiers wrap remembered focus listeners, and they return the modifier unchanged while the
 * ImagePreloader singleton is uninitialized.
 */
package com.talvinex.hegemonlauncher.imagepreloader

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusChanged
import com.talvinex.hegemonlauncher.database.MoviePreloadLambda
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import kotlinx.coroutines.withContext

@Composable
fun PreloadMovieRow(
    movies: List<Movie>,
    imagePreloader: ImagePreloader,
    viewModel: ContentRowViewModel? = null
) {
    // Keyed on the list, so a new list cancels the running effect and starts over.
    LaunchedEffect(movies) {
        // Only the first few items of a row are preloaded
        val moviesToPreload = movies.take(3)
        if (viewModel != null) {
            try {
                // Example: three movies where only the second poster is cached give four URLs, the
                // poster and backdrop of the first and third.
                val urls = moviesToPreload
                    .filterNot { it.isImagePreloaded() }
                    .flatMap { listOf(it.posterUrl, it.backdropUrl) }
                if (urls.isNotEmpty()) {
                    viewModel.preloadImageUrls(urls)
                }
            } catch (e: Exception) {
            }
        } else {
            // Each preloadMovieImages call runs in turn, off the main thread.
            withContext(AppDispatchers.IO) {
                moviesToPreload.forEach { movie ->
                    if (!movie.isImagePreloaded()) {
                        imagePreloader.preloadMovieImages(movie)
                    }
                }
            }
        }
    }
}

fun Modifier.preloadOnFocus(
    movie: Movie,
    preloadDetails: Boolean = true
): Modifier = composed {
    // Bailing out here guarantees requireInstance below is reached only once the singleton exists.
    if (!ImagePreloader.isInitialized()) return@composed this
    val imagePreloader =
        ImagePreloader.requireInstance()
    // The keys mean recompositions reuse one listener unless the movie, preloader or flag changes.
    val onFocus = remember(movie, imagePreloader, preloadDetails) {
        MoviePreloadLambda(
            movie,
            imagePreloader,
            preloadDetails
        )
    }
    // Focus gained and focus lost both reach the listener, which decides what to do with each
    // state.
    this.onFocusChanged { onFocus(it) }
}

fun Modifier.preloadPersonOnFocus(
    personId: Int,
    profilePath: String?
): Modifier = composed {
    if (!ImagePreloader.isInitialized()) return@composed this
    val imagePreloader =
        ImagePreloader.requireInstance()
    // Rebuilt only when the person, the profile path or the preloader instance changes.
    val onFocus = remember(personId, profilePath, imagePreloader) {
        PersonFocusPreload(
            personId,
            profilePath,
            imagePreloader
        )
    }
    this.onFocusChanged { onFocus(it) }
}

/** True when this movie's poster already sits in the preloader's cache. */
private fun Movie.isImagePreloaded(): Boolean =
    ImagePreloader.isInitialized() && ImagePreloader.requireInstance().isCached(posterUrl)
