/*
 * Shows the movie overlay for the streaming dialog once its providers are ready, then asks the
 * view model to hide the dialog. Each invoke is a single check and does not wait or loop, so it
 * has to be run again whenever the dialog flag, the movie id or the provider and loading states
 * change. Nothing happens unless the dialog flag is set, an activity is present and the movie id
 * is non-empty. When providers are still empty and a load is running or an error is set, the run
 * only logs. Otherwise the stored id, type, title, year and poster, plus the view model's current
 * season and episode, are passed to MainActivity.showMovieOverlay.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.StreamingProvidersViewModel

class StreamingDialogOpenEffect(
    private val mainActivity: MainActivity?,
    private val streamingViewModel: StreamingProvidersViewModel,
    private val showStreamingDialog: State<Boolean>,
    private val streamingMovieId: MutableState<String>,
    private val streamingProviders: State<List<*>>,
    private val isStreamingLoading: State<Boolean>,
    private val streamingError: State<String?>,
    private val dialogSessionId: State<Long>,
    private val streamingIsMovie: MutableState<Boolean>,
    private val streamingTitle: MutableState<String>,
    private val streamingYear: MutableState<String?>,
    private val streamingPoster: MutableState<String?>
) {
    suspend operator fun invoke() {
        // A null activity turns the whole run into a no-op, even if the dialog flag is set.
        if (showStreamingDialog.value && mainActivity != null) {
            val movieId = streamingMovieId.value
            // An empty movie id also skips the run without logging anything.
            if (movieId.isNotEmpty()) {
                // 🎯 Wait for providers to be loaded before executing
                if (streamingProviders.value.isEmpty() && (isStreamingLoading.value || streamingError.value != null)) {
                    // Not ready yet, skip this effect run
                    AppLogger.d(
                        "StreamingDialog",
                        "EFFECT: Waiting for providers (count: ${streamingProviders.value.size}, loading: ${isStreamingLoading.value})"
                    )
                } else {
                    AppLogger.d("StreamingDialog", "EFFECT: Triggering (sessionId: ${dialogSessionId.value})")
                    AppLogger.d(
                        "StreamingDialog",
                        "movieId = ${streamingMovieId.value}, isMovie = ${streamingIsMovie.value}, title = ${streamingTitle.value}, year = ${streamingYear.value}"
                    )
                    // The provider list is only logged here; the overlay call below is not given
                    // the list itself.
                    AppLogger.d("StreamingDialog", "Showing overlay with ${streamingProviders.value.size} providers")
                    // Values are read again at call time. For example, with an empty provider
                    // list, no load running and no error, the wait check above is false, so the
                    // overlay opens with 0 providers.
                    MainActivity.showMovieOverlay(
                        mainActivity = mainActivity,
                        movieId = streamingMovieId.value,
                        isMovie = streamingIsMovie.value,
                        movieTitle = streamingTitle.value,
                        movieYear = streamingYear.value,
                        posterUrl = streamingPoster.value,
                        seasonNumber = streamingViewModel.currentSeasonNumber,
                        episodeNumber = streamingViewModel.currentEpisodeNumber
                    )
                    // Reset dialog state once the overlay has been shown
                    streamingViewModel.hideDialog()
                }
            }
        }
    }
}
