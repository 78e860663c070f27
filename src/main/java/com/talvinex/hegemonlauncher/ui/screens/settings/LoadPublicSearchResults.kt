/*
 * Fills the search-result state in two steps. First a remote search runs on the query, then the
 * already loaded browse lists are kept where the name, description or username contains the query,
 * ignoring case. Search results go first, so when a slug repeats, the search copy is kept. The
 * merged lists are then ordered by likes, most first.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.service.traktservice.TraktList

internal suspend fun loadPublicSearchResults(
    context: Context,
    publicSearchQuery: androidx.compose.runtime.MutableState<String>,
    publicBrowseLists: androidx.compose.runtime.MutableState<List<TraktList>>,
    publicSearchLists: androidx.compose.runtime.MutableState<List<TraktList>>
) {
    try {
        val service = TraktService(context)
        val listsFromSearch = service.searchTrakt(publicSearchQuery.value)
        val filteredUserLists = publicBrowseLists.value.filter { list ->
            list.name?.contains(publicSearchQuery.value, ignoreCase = true) == true ||
            list.description?.contains(publicSearchQuery.value, ignoreCase = true) == true ||
            list.user?.username?.contains(publicSearchQuery.value, ignoreCase = true) == true
        }
        // Search results first, then matching browsed lists; one entry per slug
        publicSearchLists.value = (listsFromSearch + filteredUserLists)
            .distinctBy { it.ids.slug }
            .sortedByDescending { it.likes ?: 0 }
    } catch (e: Exception) {
        // Any exception, whether from creating the service or from the search, replaces the
        // results with an empty list instead of keeping the earlier ones.
        publicSearchLists.value = emptyList()
    }
}
