/*
 * Starts a provider lookup when the overlay is visible, has a non-empty movieId and holds no
 * providers yet. It resets launched both in that case and when providers are already loaded, which
 * lets the launch check run again.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.model.WatchProvider
import com.talvinex.hegemonlauncher.viewmodel.StreamingProvidersViewModel

// Provider existence check of StreamingOverlayWithBlur
internal fun streamingOverlayWithBlurProviderCheck(
    isVisible: Boolean,
    movieId: String,
    launched: MutableState<Boolean>,
    title: String,
    seasonNumber: Int,
    episodeNumber: Int,
    streamingVm: StreamingProvidersViewModel,
    isMovie: Boolean,
    year: String,
    poster: String,
    episodeImdbId: String,
    providers: State<List<WatchProvider>>
) {
    // With an empty movieId and no providers, neither branch runs and launched keeps its value.
    if (isVisible && movieId.isNotEmpty() && providers.value.isEmpty()) {
        // launched is cleared before the call, so it is already false if the lookup throws.
        launched.value = false
        try {
            streamingVm.loadStreamingProviders(
                movieId = movieId,
                isMovie = isMovie,
                title = title,
                year = year,
                poster = poster,
                seasonNumber = seasonNumber,
                episodeNumber = episodeNumber,
                episodeImdbId = episodeImdbId
            )
        } catch (e: Exception) {
            // A failed provider lookup is ignored
        }
    } else if (isVisible && providers.value.isNotEmpty()) {
        // With providers already present no reload happens; only launched is cleared.
        launched.value = false
    }
}
