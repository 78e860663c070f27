/*
 * Emits an update setting seasonCount on current movie details; null details remain null.
 */
package com.talvinex.hegemonlauncher.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<LoadStateUpdate>.emitSeasonCount(count: Int) = emit { state ->
    state.copy(
        movieDetails = state.movieDetails?.copy(seasonCount = count)
    )
}
