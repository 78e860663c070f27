package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Gets items from a specific list by ID with Trakt API pagination
 * 
 * @param listId Trakt list slug or numeric list ID
 * @param maxItems Maximum number of items to return across all pages
 * @return List of TraktListItem objects up to maxItems
 */
suspend fun TraktSyncManager.getListItemsPaged(listId: String, maxItems: Int): List<TraktListItem> = withContext(Dispatchers.IO) {
    val allItems = mutableListOf<TraktListItem>()
    
    try {
        val token = getAccessToken() ?: return@withContext emptyList()
        var page = 1
        val pageSize = 100
        
        // Pages of 100 are fetched until maxItems is reached; with maxItems 150, two pages give
        // 200 items, trimmed to 150. A maxItems of zero or less fetches nothing.
        while (allItems.size < maxItems) {
            val response = traktApi.getUserListItems("Bearer $token", listId, "full", pageSize, page)
            // A failed page stops paging but keeps earlier pages; a successful response with no
            // body counts as empty and ends the loop.
            val items = if (response.isSuccessful) response.body() ?: emptyList() else break
            
            if (items.isEmpty()) break // No more items
            
            allItems.addAll(items)
            
            // If we got fewer items than requested, we're on the last page
            if (items.size < pageSize) break
            
            page++
        }
        
        // Trim to exact maxItems if we got more
        return@withContext if (allItems.size > maxItems) allItems.take(maxItems) else allItems
    } catch (e: Exception) {
        AppLogger.logException(TAG, e, "Failed to fetch list items by ID '$listId' (paged)")
    }
    
    // Reached only after an exception, returning the pages collected before it.
    allItems
}
