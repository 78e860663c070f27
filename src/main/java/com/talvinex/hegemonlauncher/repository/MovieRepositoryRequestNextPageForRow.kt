/*
 * Asks ensurePageForRow for another page of a row, first mapping the row id to the list that
 * actually pages. Ids that start with row_, or that are 36 hex-or-dash characters, are looked up
 * in a row_meta_ list. The last entry of that list becomes the id to page. Any failure gives an
 * empty list.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.regex.Pattern

internal suspend fun MovieRepository.requestNextPageForRow(
    listId: String,
    pageSize: Int,
    needsFanart: Boolean,
    needsRatings: Boolean,
): List<String> {
    try {
        val smartListManager = SmartListManagerProvider.getInstance()
        var resolvedId = listId
        // Use meta/source id for row_ and UUID ids
        try {
            if (listId.startsWith("row_") || Pattern.compile("^[0-9a-fA-F\\-]{36}$").matcher(listId).matches()) {
                // For example, row_abc reads row_meta_abc, while a UUID-shaped id is used as the
                // suffix unchanged.
                val sourceId = "row_meta_${if (listId.startsWith("row_")) listId.removePrefix("row_") else listId}"
                val sourceIds = try { smartListManager.getItems(sourceId) } catch (e: Exception) { null }
                if (!sourceIds.isNullOrEmpty()) {
                    resolvedId = sourceIds.last()
                    AppLogger.d("MovieRepository: mapped movie listId $listId to source $resolvedId for paging")
                } else {
                    AppLogger.w("MovieRepository: no source ids found for $listId meta $sourceId, passing through listId")
                }
            }
        } catch (e: Exception) {
            AppLogger.w("MovieRepository: failed to resolve source id for $listId: ${e.message}")
        }

        // currentCount is the number of items already held for the resolved id. A missing or
        // failing list counts as 0.
        val currentCount = (try { smartListManager.getItems(resolvedId) } catch (e: Exception) { null } ?: emptyList()).size
        return ensurePageForRow(
            listId = resolvedId,
            currentCount = currentCount,
            requiredVisibleCount = pageSize,
            needsFanart = needsFanart,
            needsRatings = needsRatings,
        )
    } catch (e: Exception) {
        AppLogger.w("MovieRepository: requestNextPageForRow failed for $listId: ${e.message}")
        return emptyList()
    }
}
