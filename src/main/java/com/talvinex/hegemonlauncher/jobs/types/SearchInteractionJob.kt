/*
 * Handles a search as a UserInteractionJob and passes its outcome only through a text message.
 * processInteraction returns a Success whose message is either the empty-query marker or "Search
 * completed: N results". handleResult parses that message back into N placeholder strings for
 * onSearchResults. Both methods therefore depend on that exact message format. Any non-Success
 * result goes to onSearchError.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

/**
 * Job for search interactions
 */
class SearchInteractionJob(
    private val searchQuery: String,
    private val searchType: SearchInteractionType,
    private val onSearchResults: (List<String>) -> Unit,
    private val onSearchError: (String) -> Unit
) : UserInteractionJob() {

    private val TAG = AppLogger.TAG_PERFORMANCE

    override val label: String get() {
        return "SearchInteraction(query='$searchQuery', type=$searchType, fragment=$fragment)"
    }

    override suspend fun processInteraction(): InteractionResult {
        AppLogger.i(TAG, "ðŸ” [Job] Processing search: '$searchQuery' for ${searchType}")

        // A blank query, including one that is only whitespace, skips the delay and returns the
        // marker text that handleResult checks for.
        if (searchQuery.isBlank()) {
            return InteractionResult.Success("Empty search query")
        }

        // Simulate search processing delay
        delay(200)

        // Simulate search results
        val simulatedResults = (1..minOf(10, searchQuery.length))
            .map { "${searchType.name.lowercase()}_result_${it}" }

        AppLogger.i(TAG, "âœ… [Job] Search completed with ${simulatedResults.size} results")
        // Only the count leaves this method. There is one entry per query character, capped at
        // ten, so "cat" yields "Search completed: 3 results".
        return InteractionResult.Success("Search completed: ${simulatedResults.size} results")
    }

    override fun handleResult(result: InteractionResult) {
        AppLogger.i(TAG, "ðŸ”” [Job] Search interaction result received")

        when (result) {
            is InteractionResult.Success -> {
                if (result.message.contains("Empty search query")) {
                    onSearchResults(emptyList())
                } else {
                    // Rebuild simulated results from the count in the result message
                    val resultCount = result.message.substringAfter(": ").substringBefore(" results").toIntOrNull() ?: 0
                    val simulatedResults = (1..resultCount)
                        .map { "search_result_${it}" }
                    AppLogger.i(TAG, "[Job] Search produced ${simulatedResults.size} results")
                    onSearchResults(simulatedResults)
                }
            }
            else -> {
                onSearchError("Search failed")
            }
        }
    }
}
