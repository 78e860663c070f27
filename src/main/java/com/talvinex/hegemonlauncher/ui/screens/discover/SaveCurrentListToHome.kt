/*
 * Saves nothing. When the movie list is non-empty and a first criterion exists, it only logs the
 * criterion's description and the item count. Any exception is logged.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.util.AppLogger

suspend fun saveCurrentListToHome(model: DiscoverViewModel) {
    try {
        val movies = model.movieList
        val criteria = model.uiStateMutable.value.firstCriterion

        if (movies.isNotEmpty() && criteria != null) {
            val listName = model.describeCriterion(criteria)
            AppLogger.i(model.logTag, "list '$listName' with ${movies.size} items already stored in memory")
        }
    } catch (e: Exception) {
        AppLogger.e(model.logTag, "saveCurrentListToHome list search failed: ${e.message}")
    }
}
