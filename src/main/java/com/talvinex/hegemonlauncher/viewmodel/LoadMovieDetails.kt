/*
 * Fetches movie or series details on the io dispatcher and publishes them to the view model's
 * state, flow and cache. Publishing checks detailsRequestId against requestId, so results from a
 * superseded request are dropped. A launched child then adds OMDb ratings under the same check,
 * and failures set detailsError.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppDispatchers
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.loadMovieDetails(
    vm: SpotlightViewModel,
    requestId: Long,
    movieId: String,
    isMovie: Boolean
) {
    try {
        vm.updateState { emit { state -> state.copy(isLoadingDetails = true) } }
        val details = withContext(AppDispatchers.io) { vm.spotlightHelper.getMovieDetails(movieId, isMovie) }
        // For series, seasons load before the title and staleness checks.
        if (!isMovie) {
            vm.loadSeasonsForSeries(movieId)
        }
        // Loaded details are expected to carry a title
        details.title!!

        // A newer request has changed detailsRequestId, so returning leaves the state to that
        // request.
        if (vm.detailsRequestId.get() != requestId) return

        vm._movieDetails.value = details
        vm.movieDetailsCache.put(movieId, details)
        vm.updateState { emit { state -> state.copy(isLoadingDetails = false, movieDetails = details) } }

        // Enrich the details with ratings in the background
        launch {
            try {
                val repository = vm.spotlightHelper.movieRepository
                val enriched = repository.fetchOmdbRatingsAndCache(details)
                // On null, the details already published stand.
                if (enriched != null && vm.detailsRequestId.get() == requestId) {
                    vm._movieDetails.value = enriched
                    vm.movieDetailsCache.put(movieId, enriched)
                    vm.updateState { emit { state -> state.copy(movieDetails = enriched) } }
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the scope is not swallowed.
                throw e
            } catch (e: Exception) {
                e.message
            }
        }

    } catch (e: Exception) {
        // A null title also lands here, through the !! above.
        e.message
        if (vm.detailsRequestId.get() == requestId) {
            vm.clearCurrentDetailsMovieId()
        }
        if (vm.detailsRequestId.get() == requestId) {
            vm.updateState { emit { state -> state.copy(isLoadingDetails = false, detailsError = e.message) } }
        }
    }
}
