/*
 * An API-call job for the movie_detail fragment that waits 800 ms, then returns a fixed Success
 * whose data is "MovieDetails_" followed by the id. onSuccess routes that result to the
 * constructor's success or error callback. The job has medium priority and may be cancelled or
 * paused.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.jobs.JobPriority
import com.talvinex.hegemonlauncher.jobs.JobType
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

/**
 * Load movie details job
 */
class LoadMovieDetailsJob(
    private val movieId: String,
    private val isMovie: Boolean = false,
    private val onSuccess: (Any?) -> Unit,
    private val onError: (String) -> Unit
) : ApiCallJob() {
    override val type = JobType.API_CALL
    override val priority = JobPriority.MEDIUM
    override val fragment = "movie_detail"
    override val canBeCancelled = true
    override val canBePaused = true
    private var TAG: String = "LoadMovieDetailsJob"

    override suspend fun performApiCall(): ApiResult<*> {
        AppLogger.i(TAG, "Fetching movie details (id: $movieId, isMovie: $isMovie)")

        // Simulate API call
        delay(800)

        AppLogger.d(TAG, "Movie details fetched successfully")
        return ApiResult.Success("MovieDetails_$movieId")
    }

    /**
     * A null result reports "Failed to load movie details", and null data reports "Movie details
     * are null". Otherwise the data goes to the onSuccess callback, so id 42 yields
     * "MovieDetails_42".
     */
    override fun onSuccess(success: ApiResult.Success<*>?) {
        AppLogger.i(TAG, "Movie details API call successful")
        if (success != null) {
            val data = success.data
            if (data != null) {
                onSuccess.invoke(data)
            } else {
                onError.invoke("Movie details are null")
            }
        } else {
            onError.invoke("Failed to load movie details")
        }
    }

    override val label get() = "LoadMovieDetails(id=$movieId, isMovie=$isMovie, fragment=$fragment)"
}
