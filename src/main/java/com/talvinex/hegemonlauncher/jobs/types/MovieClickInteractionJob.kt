/*
 * Turns a click on a movie into the matching callback. processInteraction waits 50 ms and returns
 * a Success whose message names the action for the click type. handleResult then calls
 * onMovieSelected, onMovieDetails or onAddToWatchlist with the movie id. The callback is chosen by
 * the clickType given at construction, not by reading the result's message.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

class MovieClickInteractionJob(
    private val movieId: String,
    private val movieTitle: String,
    private val clickType: ClickType, // SINGLE, LONG, DOUBLE
    private val onMovieSelected: Function1<String, Unit>,
    private val onMovieDetails: Function1<String, Unit>,
    private val onAddToWatchlist: Function1<String, Unit>
) : UserInteractionJob() {

    /**
     * The label uses the title rather than the id, while the callbacks receive only movieId.
     */
    override val label: String
        get() = "MovieClickInteraction(movie=${movieTitle}, type=${clickType}, fragment=${fragment})"

    private val TAG = "MovieClickInteractionJob"

    override suspend fun processInteraction(): InteractionResult {
        AppLogger.d("MovieClickInteractionJob", "👆 [$TAG] Waiting for ${clickType} click on movie: $movieTitle")

        // Simulate user interaction time
        delay(50)

        AppLogger.d("MovieClickInteractionJob", "👆 [$TAG] ✅ User performed ${clickType} click on movie: $movieTitle")

        // Because this when is an expression, it must cover every ClickType, so adding a constant
        // won't compile until a branch is added here.
        return when (clickType) {
            ClickType.SINGLE -> InteractionResult.Success("Movie selected: $movieTitle")
            ClickType.LONG -> InteractionResult.Success("Movie details requested: $movieTitle")
            ClickType.DOUBLE -> InteractionResult.Success("Movie added to watchlist: $movieTitle")
        }
    }

    override fun handleResult(result: InteractionResult) {
        AppLogger.d("MovieClickInteractionJob", "🎬 [$TAG] Handling result")

        // Only a Success triggers a callback, so each job invokes at most one of the three
        // callbacks and other results do nothing.
        when (result) {
            is InteractionResult.Success -> {
                // Dispatch based on click type
                when (clickType) {
                    ClickType.SINGLE -> {
                        // Single click -> movie selected
                        onMovieSelected(movieId)
                    }
                    ClickType.LONG -> {
                        // Long press -> show movie details
                        onMovieDetails(movieId)
                    }
                    ClickType.DOUBLE -> {
                        // Double click -> add to watchlist
                        onAddToWatchlist(movieId)
                    }
                }
            }
            else -> {
                // Other results -> no action
            }
        }
    }
}
