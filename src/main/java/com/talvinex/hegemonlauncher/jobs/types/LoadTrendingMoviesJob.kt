/*
 * An API-call job for the home fragment that waits one second, then returns a Success holding an
 * empty list. onSuccess passes that list on to the success callback. The job has medium priority
 * and may be cancelled or paused. limit, onSuccess and onError start at 0 and no-op lambdas.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.jobs.JobPriority
import com.talvinex.hegemonlauncher.jobs.JobType
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

/**
 * Load trending movies job
 */
class LoadTrendingMoviesJob : ApiCallJob() {
    override val type = JobType.API_CALL
    override val priority = JobPriority.MEDIUM
    override val fragment = "home"
    override val canBeCancelled = true
    override val canBePaused = true
    private val TAG: String = "LoadTrendingMoviesJob"
    private var limit: Int = 0
    private var onSuccess: (List<*>) -> Unit = {}
    private var onError: (String) -> Unit = {}

    override suspend fun performApiCall(): ApiResult<*> {
        AppLogger.i(TAG, "Fetching trending movies (limit: $limit)")

        // Simulate API call delay
        delay(1000)

        val movies = emptyList<Any>()

        AppLogger.d(TAG, "Trending movies fetched successfully")
        return ApiResult.Success(movies)
    }

    /**
     * A null result calls onError with "Unexpected result type". Otherwise the data is cast to a
     * list, its size is logged and the list goes to the onSuccess callback. The empty list from
     * performApiCall logs 0 movies.
     */
    override fun onSuccess(success: ApiResult.Success<*>?) {
        AppLogger.i(TAG, "Trending movies API call successful")
        if (success != null) {
            val movies = success.data as List<Any>
            AppLogger.d(TAG, "Successfully loaded ${movies.size} trending movies")
            onSuccess.invoke(movies)
        } else {
            AppLogger.e(TAG, "API call returned unexpected data type")
            onError.invoke("Unexpected result type")
        }
    }

    override val label get() = "LoadTrendingMovies(limit=$limit, fragment=$fragment)"
}
