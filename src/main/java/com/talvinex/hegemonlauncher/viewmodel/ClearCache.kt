package com.talvinex.hegemonlauncher.viewmodel

import androidx.lifecycle.viewModelScope

import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache
import com.talvinex.hegemonlauncher.util.AppDispatchers

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
     * Clears the movie cache and the home screen's cached spotlight, then reloads the spotlight.
     * A failure is reported through the UI state.
     */
    internal fun SpotlightViewModel.clearCache() {
        viewModelScope.launch {
            try {
                updateState { emitClearStarted() }
                // The repository clear runs on the IO dispatcher; the composition cache is cleared
                // back on the launching context.
                withContext(AppDispatchers.io) {
                    clearMovieCacheResult()
                }
                HomeScreenCompositionCache.instance
                    .clearSpotlight()
                updateState { emitClearFinished() }
                // Reload only after both caches are emptied, so stale spotlight data is not
                // reused.
                refreshSpotlightMovies()
            } catch (e: Exception) {
                updateState { emitClearError(e) }
            }
        }
    }
