/*
 * Runs a search as a DatabaseQueryJob and hands the outcome to the caller's callbacks.
 * executeQuery returns Empty for a blank query. Otherwise it waits 400 ms and builds placeholder
 * strings named after the search type. handleResult then maps Success to onSuccess with that list,
 * Empty to onSuccess with an empty list, and any other result to onError.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

/**
 * Job for database searches
 */
class SearchDatabaseJob(
    private val query: String,
    private val searchType: SearchType,
    private val limit: Int = 50,
    private val onSuccess: (List<Any>) -> Unit,
    private val onError: (String) -> Unit
) : DatabaseQueryJob() {

    private val TAG = AppLogger.TAG_PERFORMANCE

    override val label: String get() {
        return "SearchDatabase(query='$query', type=$searchType, limit=$limit, fragment=$fragmentId)"
    }

    override suspend fun executeQuery(): DatabaseResult<*> {
        AppLogger.i(TAG, "ðŸ” [Job] Running database search: '$query' for ${searchType}")

        if (query.isBlank()) {
            return DatabaseResult.Empty
        }

        // Simulate database search delay
        delay(400)

        // Simulate search results
        val simulatedResults = (1..minOf(limit, 10)).map {
            "${searchType.name}_result_$it"
        }

        AppLogger.i(TAG, "âœ… [Job] Database search completed: ${simulatedResults.size} results")
        // A limit of 0 or below makes the range 1..minOf(limit, 10) empty, so the method returns
        // Empty. A limit of 3 gives three results, and a limit of 50 is capped at ten.
        return if (simulatedResults.isNotEmpty()) {
            DatabaseResult.Success(simulatedResults)
        } else {
            DatabaseResult.Empty
        }
    }

    override fun handleResult(result: DatabaseResult<*>) {
        AppLogger.i(TAG, "ðŸ”” [Job] Database search result received")

        when (result) {
            is DatabaseResult.Success<*> -> {
                // The cast is unchecked because Success carries a star-projected payload. It
                // depends on executeQuery having stored a List there.
                @Suppress("UNCHECKED_CAST")
                val results = result.data as List<Any>
                AppLogger.i(TAG, "[Job] Delivering ${results.size} search results")
                onSuccess(results)
            }
            is DatabaseResult.Empty -> {
                onSuccess(emptyList())
            }
            else -> {
                // Any DatabaseResult that is neither Success nor Empty ends up here, and its
                // details are replaced by this fixed message.
                onError("Search failed")
            }
        }
    }
}
