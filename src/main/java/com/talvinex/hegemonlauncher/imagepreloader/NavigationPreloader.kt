/*
 * Process-wide navigation tracker that feeds focus and route events toward image preloading.
 * initialize must be called first; it collects TVFocusManager's focus state on the main
 * dispatcher, stores each non-null id, and hands it to onFocusChanged on the Default dispatcher.
 * registerNavigation appends routes to an observable history. preloadForMovieNavigation runs the
 * movie image preload and then logs the movie id. All of this work runs in one supervised scope.
 */
package com.talvinex.hegemonlauncher.imagepreloader

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object NavigationPreloader {
    private const val TAG = "NavigationPreloader"
    /**
     * SupervisorJob stops one failing job from cancelling the rest; launches without a dispatcher
     * run on the single main thread.
     */
    private val preloadScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val _navigationHistory = MutableStateFlow<List<String>>(emptyList())
    val navigationHistory: StateFlow<List<String>> = _navigationHistory.asStateFlow()
    private val _currentFocusId = MutableStateFlow<String?>(null)

    fun initialize() {
        preloadScope.launch {
            // Follows the focus manager and reacts to every non-null focus id
            TVFocusManager.getInstance().currentFocusState.collect { focusId ->
                if (focusId != null) {
                    _currentFocusId.value = focusId
                    // The collector waits here, but onFocusChanged only launches a job, so it
                    // returns quickly.
                    withContext(AppDispatchers.Default) {
                        onFocusChanged(focusId)
                    }
                }
            }
        }
    }

    private fun onFocusChanged(focusId: String) {
        if (!ImagePreloader.isInitialized()) return

        preloadScope.launch(AppDispatchers.Default) {
            // Branches are tested in order, so an id containing both "movie_row"/"item" and
            // "spotlight" takes the first one.
            when {
                focusId.contains("movie_row") && focusId.contains("item") -> {
                }

                focusId.contains("cast_member") -> {
                }

                focusId.contains("spotlight") -> {
                }
            }
        }
    }

    @JvmStatic
    fun registerNavigation(route: String) {
        preloadScope.launch {
            // A fresh list is assigned because StateFlow skips equal values; running on Main keeps
            // concurrent appends from interleaving. Example: [home] plus "details" gives [home,
            // details], and duplicates are kept.
            val history = _navigationHistory.value.toMutableList()
            history.add(route)
            _navigationHistory.value = history
        }
    }

    fun preloadForMovieNavigation(movie: Movie) {
        if (!ImagePreloader.isInitialized()) return
        preloadScope.launch {
            val imagePreloader = ImagePreloader.requireInstance()
            imagePreloader.preloadMovieImages(movie)
            // Runs only after preloadMovieImages returns within the same coroutine.
            imagePreloader.logPlaceholderMovieId(movie.id)
        }
    }

    fun preloadForPersonNavigation(personId: Int) {
        preloadScope.launch {
        }
    }
}
