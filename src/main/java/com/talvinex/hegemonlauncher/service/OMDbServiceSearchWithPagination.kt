package com.talvinex.hegemonlauncher.service

import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException

/**
 * Search with automatic pagination to collect multiple pages of results.
 * @param maxResults Maximum number of results to collect (stops when reached)
 */
class OMDbServiceSearchWithPagination(
private val maxResults: Int,
private val type: OMDbService.Companion.ContentType,
    private val service: OMDbService,
    private val searchTerm: String,
    private val year: String?
) {
    /**
     * Fetches pages from 1 upward until the API stops reporting success, a page comes back empty,
     * or maxResults or totalResults is reached. Cancellation propagates; any other exception returns
     * an empty list and drops the pages already collected.
     */
    suspend operator fun invoke(): List<OMDbService.SearchResult> {
        return try {
            val allResults = mutableListOf<OMDbService.SearchResult>()
            var currentPage = 1
            var hasMorePages = true

            while (hasMorePages && allResults.size < maxResults) {
                val response = withContext(AppDispatchers.Network) {
                    SearchBlock(currentPage, type, service, searchTerm, year)()
                }

                if (response != null && response.response == "True" && !response.search.isNullOrEmpty()) {
                    response.search?.let { allResults.addAll(it) }
                    // Total number of results the API reports for this search
                    val totalResultsNum = response.totalResults?.toIntOrNull() ?: 0
                    // An unparsable or missing totalResults counts as 0, so only one page is
                    // fetched. With totalResults "25" and pages of 10, the loop stops after 30
                    // results.
                    hasMorePages = allResults.size < totalResultsNum && allResults.size < maxResults
                    currentPage++
                } else {
                    hasMorePages = false
                }

                // Safety stop 
                if (allResults.size >= maxResults) {
                    hasMorePages = false
                }
            }
            // The last page can overshoot the limit. For example, maxResults 15 with pages of 10
            // collects 20, which is trimmed to 15.
            allResults.take(maxResults)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            emptyList()
        } 
    }
}
