/*
 * A database-query job that waits 300 ms, then returns one placeholder name per requested movie.
 * handleResult hands the list to the onSuccess callback, or reports failure through onError.
 * offset and sortBy appear only in the log and the label.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

/**
 * Load movies from database job
 */
class LoadMoviesFromDatabaseJob(
    private val limit: Int = 0,
    private val offset: Int = 0,
    private val sortBy: MovieSortBy,
    private val onSuccess: (List<*>) -> Unit,
    private val onError: (String) -> Unit
) : DatabaseQueryJob() {
    private val TAG = "LoadMoviesFromDatabaseJob"

    override suspend fun executeQuery(): DatabaseResult<*> {
        AppLogger.i(TAG, "Querying movies from database (limit: $limit, offset: $offset, sortBy: ${sortBy})")

        // Simulate database query with delay
        delay(300)

        // Return sample data
        val movies = (1..limit).map { "Movie_$it" }

        // The list holds names 1 through limit, so limit 3 gives Movie_1, Movie_2 and Movie_3. The
        // default limit 0 gives the empty range 1..0 and hence an empty Success.
        AppLogger.d(TAG, "Database query returned ${movies.size} results")
        return DatabaseResult.Success(movies)
    }

    override fun handleResult(result: DatabaseResult<*>) {

        AppLogger.i(TAG, "Database query completed")
        // An Empty result still calls onSuccess with an empty list, so only other result kinds
        // reach onError.
        when (result) {
            is DatabaseResult.Success<*> -> {
                // The Success data is treated as a list, which executeQuery above always supplies.
                val movies = result.data as List<Any>
                AppLogger.d(TAG, "Successfully retrieved ${movies.size} movies from database")
                onSuccess.invoke(movies)
            }
            is DatabaseResult.Empty -> {
                AppLogger.w(TAG, "Database query returned empty result")
                onSuccess.invoke(emptyList<Any>())
            }
            else -> {
                AppLogger.e(TAG, "Database query failed")
                onError.invoke("Failed to load movies from database")
            }
        }
    }

    override val label get() = "LoadMoviesFromDatabase(limit=$limit, offset=$offset, sortBy=$sortBy, fragment=$fragment)"
}
