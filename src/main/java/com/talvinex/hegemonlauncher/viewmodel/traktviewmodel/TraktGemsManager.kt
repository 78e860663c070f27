/*
 * Loads a hidden-gems movie list from the repository on the IO dispatcher and publishes it through
 * a read-only StateFlow. Both load methods launch a coroutine in the supplied scope, fetch the
 * repository's default gems and overwrite the flow's value; one of them can also remove watched
 * titles. Calls are not serialized, so if both run, the last to finish decides the published list.
 * A failure is logged and leaves the previous value in place.
 */
package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

import android.content.Context
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class TraktGemsManager(
    private val context: Context,
    private val traktService: TraktService,
    private val movieRepository: MovieRepository,
    private val viewModelScope: CoroutineScope
) {
    private val TAG = "TraktGemsManager"

    private val _hiddenGems = MutableStateFlow<List<Movie>>(emptyList())
    val hiddenGems: StateFlow<List<Movie>> = _hiddenGems.asStateFlow()

    fun loadHiddenGems(
        isAuthenticated: Boolean,
        watchedIds: Set<String>
    ) {
        viewModelScope.launch(AppDispatchers.IO) {
            try {
                val defaultGems = movieRepository.getDefaultHiddenGems()
                // Hide movies the authenticated user has already watched
                val filteredGems = if (isAuthenticated) {
                    // Keeps a movie that has no external ids or no TMDB id, or whose TMDB id is
                    // absent from watchedIds.
                    defaultGems.filter { movie ->
                        movie.externalIds?.tmdbId?.let { it !in watchedIds } ?: true
                    }
                } else {
                    defaultGems
                }
                _hiddenGems.value = filteredGems
            } catch (e: Exception) {
                AppLogger.e(TAG, "Failed to load default hidden gems: ${e.message}")
            }
        }
    }

    /**
     * Publishes every default gem with no watched filtering, replacing whatever loadHiddenGems set
     * before.
     */
    fun loadAllHiddenGems() {
        viewModelScope.launch(AppDispatchers.IO) {
            try {
                val defaultGems = movieRepository.getDefaultHiddenGems()
                _hiddenGems.value = defaultGems
                AppLogger.d(TAG, "Loaded ${defaultGems.size} default hidden gems (all variant)")
            } catch (e: Exception) {
                AppLogger.e(TAG, "Failed to load default hidden gems: ${e.message}")
            }
        }
    }
}
