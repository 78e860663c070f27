/*
 * Keeps the IMDb ID of the movie detail on display current as movie-update IDs arrive from a flow.
 * Each emitted ID goes to handleMovieUpdate, which matches it against the displayed movie and
 * reads the cached detail on the IO dispatcher. It then patches both model._currentMovieDetails
 * and the Orbit state.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.ExternalIds
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class MovieUpdateCollector(
    private val model: SpotlightViewModel,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        handleMovieUpdate(value)
    }

    private suspend fun handleMovieUpdate(updatedMovieId: String) {
        // Returns early when no detail or no movie ID is on display.
        val currentDetail = model._currentMovieDetails.value ?: return
        val displayedId = currentDetail.movie?.id ?: return

        // Only react to updates for the movie currently shown, ignoring the "tv_" prefix.
        val normalizedUpdatedId = updatedMovieId.removePrefix("tv_")
        val normalizedDisplayedId = displayedId.removePrefix("tv_")
        // For example, a shown ID of "tv_42" and an update of "42" both become "42", so the update
        // goes ahead.
        if (normalizedDisplayedId != normalizedUpdatedId) return

        // The cache lookup uses the raw updated ID, with any prefix kept.
        val updatedDetail = withContext(AppDispatchers.IO) {
            fetchCachedDetail(
                model = model,
                movieId = updatedMovieId,
            )
        }
        val currentImdbId = currentDetail.movie?.imdbId
        val updatedImdbId = updatedDetail?.movie?.imdbId

        // A null, blank or unchanged IMDb ID leaves both the field and the state as they are.
        if (updatedImdbId != null && !updatedImdbId.isBlank() && updatedImdbId != currentImdbId) {
            val patchedDetail = currentDetail.copy(
                movie = currentDetail.movie?.copy(ids = (currentDetail.movie?.ids ?: ExternalIds()).copy(imdbId = updatedImdbId)),
            )
            model._currentMovieDetails.value = patchedDetail
            model.intent {
                emitDetailUpdate(patchedDetail)
            }
        }
    }
}
