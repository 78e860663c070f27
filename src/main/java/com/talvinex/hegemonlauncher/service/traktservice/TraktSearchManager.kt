/*
 * Runs Trakt search calls on the IO dispatcher and turns each HTTP response into a plain list.
 * Every method logs its outcome and returns an empty list on a non-success status, a null body or
 * any thrown exception, so callers cannot tell a failure from no matches.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import android.content.Context
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.withContext

class TraktSearchManager(
    private val context: Context,
    private val traktApi: TraktApi,
    private val clientId: String
) {
    private val TAG = "TraktSearchManager"

    /**
     * Passes null as the fourth argument to TraktApi.search; limit and page go through unchanged,
     * so paging is left to the caller.
     */
    suspend fun search(query: String, type: String, limit: Int, page: Int): List<SearchResult> = withContext(AppDispatchers.IO) {
        try {
            val response = traktApi.search(query, type, null, limit, page)
            if (response.isSuccessful) {
                val results = response.body()
                if (results != null) {
                    AppLogger.d(TAG, "Search: found ${results.size} results")
                    return@withContext results
                }
            }
            // Also reached when the status is a success but the body is null; errorBody() is then
            // null, so the log prints "null" after the code.
            AppLogger.w(TAG, "Search failed: ${response.code()} ${response.errorBody()?.string()}")
            emptyList()
        } catch (e: Exception) {
            AppLogger.e(TAG, "Search error: ${e.message}")
            emptyList()
        }
    }

    suspend fun searchById(idType: String, id: String, type: String?): List<SearchResult> = withContext(AppDispatchers.IO) {
        try {
            // A null type narrows the lookup to movies rather than all types.
            val response = traktApi.getSearchById(idType, id, type ?: "movie")
            if (response.isSuccessful) {
                val results = response.body()
                if (results != null) {
                    AppLogger.d(TAG, "Search by ID: found ${results.size} results for $idType/$id")
                    return@withContext results
                }
            }
            AppLogger.w(TAG, "Search by ID failed: ${response.code()} ${response.errorBody()?.string()} for $idType/$id")
            emptyList()
        } catch (e: Exception) {
            AppLogger.e(TAG, "Search by ID error: ${e.message}")
            emptyList()
        }
    }

    suspend fun searchLists(query: String?): List<TraktList> = withContext(AppDispatchers.IO) {
        try {
            // A null query becomes an empty string and padding is trimmed; the request is fixed at
            // one page of 200 results.
            val response = traktApi.search(query?.trim().orEmpty(), "list", null, 200, 1)
            if (response.isSuccessful) {
                val results = response.body()
                if (results != null) {
                    // Results whose list field is null are dropped, so the returned and logged
                    // count can be lower than the raw result count.
                    val lists = results.mapNotNull { it.list }
                    AppLogger.d(TAG, "List search: found ${lists.size} results")
                    return@withContext lists
                }
            }
            AppLogger.w(TAG, "List search failed: ${response.code()} ${response.errorBody()?.string()}")
            emptyList()
        } catch (e: Exception) {
            AppLogger.e(TAG, "List search error: ${e.message}")
            emptyList()
        }
    }
}
