package com.talvinex.hegemonlauncher.jobs.animation

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.SpotlightViewModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Dynamic content loading with error handling and job management
 */
class SpotlightDataLoadJob {

    private var dataLoadJob: Job? = null
    private var detailsLoadJob: Job? = null
    private val TAG = "SpotlightDataLoadJob"

    /**
     * Load spotlight data for specific service with proper job management
     */
    suspend fun loadSpotlightData(
        viewModel: SpotlightViewModel,
        serviceType: SpotlightViewModel.ServiceType,
        onMoviesLoaded: (List<Movie>) -> Unit,
        onError: (String) -> Unit,
        onProgress: suspend (Float) -> Unit = {}
    ) {
        // Store job reference for proper cancellation
        coroutineScope {
            dataLoadJob = launch {
                // CancellationException is caught before the general Exception branch, so a
                // cancelled load is only logged and never reaches onError.
                try {
                    // 1. Refresh spotlight data on the main thread
                    withContext(Dispatchers.Main) {
                        viewModel.refreshSpotlightMovies()
                    }

                    // 2. Give the view model time to load data
                    delay(1000)

                    // 3. Get loaded movies
                    val currentMovies = viewModel.spotlightMovies.value

                    // The movie list is read once, 1000 ms after the refresh call. An empty list
                    // is reported through onError, and onMoviesLoaded is not called.
                    if (currentMovies.isEmpty()) {
                        withContext(Dispatchers.Main) {
                            onError("Nu s-au găsit filme pentru $serviceType")
                        }
                        // This leaves only the launched block. The surrounding function still
                        // returns normally.
                        return@launch
                    }

                    // 4. Update UI with new movies
                    withContext(Dispatchers.Main) {
                        // Callbacks run on Dispatchers.Main, so they can update UI state directly.
                        onMoviesLoaded(currentMovies)
                    }

                    AppLogger.d(TAG, "✅ Data loaded for ${serviceType}: ${currentMovies.size} movies")
                } catch (e: CancellationException) {
                    AppLogger.d(TAG, "⚠️ Data load cancelled")
                } catch (e: Exception) {
                    // Only the exception message reaches onError, and the log line carries no
                    // exception details.
                    AppLogger.e(TAG, "🚨 Data load error")
                    withContext(Dispatchers.Main) {
                        onError("Eroare încărcare date: ${e.message}")
                    }
                }
            }
        }

        // Wait for the job to complete
        dataLoadJob?.join()
    }

    /**
     * Load movie details with proper coordination
     */
    suspend fun loadMovieDetails(
        viewModel: SpotlightViewModel,
        movieId: String,
        isMovie: Boolean,
        onComplete: () -> Unit,
        onError: (String) -> Unit
    ) {
        // Store job reference for proper cancellation
        detailsLoadJob = coroutineScope {
            launch {
                try {
                    withContext(Dispatchers.Main) {
                        viewModel.loadMovieDetailsWithCache(movieId)
                    }

                    // Small delay for UI to process
                    delay(500)

                    withContext(Dispatchers.Main) {
                        // onComplete fires 500 ms after showMovieDetails returns. Nothing checks
                        // that the details are actually present.
                        onComplete()
                    }

                    AppLogger.d(TAG, "✅ Details loaded for movie $movieId")
                } catch (e: Exception) {
                    AppLogger.e(TAG, "🚨 Error loading details for movie $movieId")

                    withContext(Dispatchers.Main) {
                        onError("Eroare detalii: ${e.message}")
                    }
                }
            }
        }

        // Wait for the job to complete
        detailsLoadJob?.join()
    }

    /**
     * Cancel all jobs for proper cleanup
     */
    fun cancelJobs() {
        dataLoadJob?.cancel()
        detailsLoadJob?.cancel()
        AppLogger.d(TAG, "🧹 Data load jobs cancelled")
        // Clearing the references after cancel leaves nothing stale for a later load to overwrite.
        // The safe calls skip references that are already null.
        dataLoadJob = null
        detailsLoadJob = null
    }
}
