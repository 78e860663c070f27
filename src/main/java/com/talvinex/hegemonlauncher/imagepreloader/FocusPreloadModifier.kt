package com.talvinex.hegemonlauncher.imagepreloader

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusChanged
import com.talvinex.hegemonlauncher.model.CastMember
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Adds focus-based image preloading for a [movie] to this Modifier.
 *
 * When the modifier gains focus, the poster, backdrop and logo images of the movie are
 * preloaded, through [viewModel] when one is given, else directly via [ImagePreloader].
 *
 * @param movie The movie whose images should be preloaded; with null the Modifier is returned unchanged.
 * @param viewModel The view model that preloads the images, or null to use [ImagePreloader] directly.
 * @return A modified [Modifier] with focus tracking and image preloading.
 */
fun Modifier.preloadOnFocus(movie: Movie?, viewModel: ContentRowViewModel?): Modifier = composed {
    if (movie == null) return@composed this

    val isFocused = remember { mutableStateOf(false) }

    // The effect restarts on each focus or movie change, cancelling any preload still running from
    // the previous key.
    LaunchedEffect(isFocused.value, movie) {
        // Only preload when the card gains focus
        if (isFocused.value && ImagePreloader.isInitialized()) {
            if (movie.isPlaceholder) {
                AppLogger.d("PreloadOnFocus", "Skipping preload for ${movie.title}")
                return@LaunchedEffect
            }
            try {
                // This and the view model calls fail into the outer catch, so a failure only logs.
                val preloader = ImagePreloader.requireInstance()
                if (viewModel == null) {
                    movie.posterPath?.let { posterPath ->
                        if (posterPath.isNotBlank()) {
                            // Each image has its own try so a poster failure still lets backdrop
                            // and logo load.
                            try {
                                preloader.preload(
                                    imagePath = movie.posterPath,
                                )
                                AppLogger.d("PreloadOnFocus", "Preloaded poster for ${movie.title}")
                            } catch (e: Exception) {
                                AppLogger.d("PreloadOnFocus", "Poster preload failed: ${e.message}")
                            }
                        }
                    }
                    movie.backdropPath?.let { backdropPath ->
                        if (backdropPath.isNotBlank()) {
                            try {
                                preloader.preload(
                                    imagePath = movie.backdropPath,
                                )
                                AppLogger.d("PreloadOnFocus", "Preloaded backdrop for ${movie.title}")
                            } catch (e: Exception) {
                                AppLogger.d("PreloadOnFocus", "Backdrop preload failed: ${e.message}")
                            }
                        }
                    }
                    try {
                        if (!movie.isPlaceholder) {
                            preloader.preloadLogo(movie.logoUrl)
                        }
                    } catch (e: Exception) {
                        AppLogger.d("PreloadOnFocus", "Logo preload failed: ${e.message}")
                    }
                } else {
                    // Unlike the direct branch, blank paths are passed on here; only nulls are
                    // dropped.
                    val urls = listOfNotNull(movie.posterPath, movie.backdropPath)
                    if (urls.isNotEmpty()) {
                        viewModel.preloadImageUrls(urls)
                    }
                    if (!movie.isPlaceholder) {
                        // Failures of the logo preload are ignored
                        runCatching { viewModel.preloadImageUrls(listOf(movie.logoUrl)) }
                    }
                }
            } catch (e: Exception) {
                AppLogger.d("PreloadOnFocus", "Preload failed for card: ${e.message}")
            }
        }
    }

    // Focus starts false, so nothing preloads until the first focus gain.
    this.onFocusChanged { focusState ->
        isFocused.value = focusState.isFocused
    }
}

/**
 * Adds focus-based image preloading to this Modifier.
 *
 * When the modifier gains focus, the composable triggers asynchronous preloading
 * of the [castMember] headshot image via [ImagePreloader].
 *
 * @param castMember The cast member whose headshot should be preloaded; with null the Modifier is returned unchanged.
 * @return A modified [Modifier] with focus tracking and image preloading.
 */
fun Modifier.preloadOnFocus(castMember: CastMember?): Modifier = composed {
    if (castMember == null) return@composed this

    val isFocused = remember { mutableStateOf(false) }

    // Losing focus restarts this effect, but the detached launch below is not cancelled by that.
    LaunchedEffect(isFocused.value, castMember) {
        // Only preload when the card gains focus
        if (isFocused.value && ImagePreloader.isInitialized()) {
            castMember.profilePath?.let { profilePath ->
                if (profilePath.isNotBlank()) {
                    try {
                        // A new scope outside the composition keeps the preload running after
                        // focus loss or disposal, and runs it on the IO dispatcher.
                        CoroutineScope(AppDispatchers.IO).launch {
                            val preloader = ImagePreloader.requireInstance()
                            try {
                                preloader.preload(
                                    imagePath = castMember.profilePath,
                                )
                                AppLogger.d("PreloadOnFocus", "Preloaded headshot for ${castMember.name}")
                            } catch (e: Exception) {
                                AppLogger.d("PreloadOnFocus", "Preload failed for card: ${e.message}")
                            }
                        }
                    } catch (e: Exception) {
                        // Reached only if launching fails; preload errors are caught inside the
                        // coroutine.
                        AppLogger.d("PreloadOnFocus", "Preload dispatch failed: ${e.message}")
                    }
                }
            }
        }
    }

    this.onFocusChanged { focusState ->
        isFocused.value = focusState.isFocused
    }
}
