/*
 * Emits a state reducer that shows a cached movie detail at once, clearing any error and the
 * loading flag.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.MovieDetail

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.emitCachedDetail(cached: MovieDetail) {
        // A detail with null episodes yields an empty list.
        emit { state: SpotlightUiState ->
            state.copy(
                currentMovie = cached,
                currentEpisodes = cached.episodes ?: emptyList(),
                error = null,
                isLoading = false,
            )
        }
    }
