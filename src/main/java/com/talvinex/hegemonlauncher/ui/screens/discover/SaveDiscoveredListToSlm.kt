/*
 * Stores the current discover results as a canonical list typed "movie" or "tv" from the content
 * type. It then adds a Home content row pointing at that key and ensures "discover_" is in the
 * hegemon list prefixes. Failures are logged, and cancellation is rethrown.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.repository.ContentRowRepository
import java.util.UUID
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first

/**
 * Saves the current discover results as an SLM list under "discover_<listName>"
 * and adds the "discover_" prefix to the hegemon list prefixes.
 */
suspend fun saveDiscoveredListToSlm(
    model: DiscoverViewModel,
    listName: String,
) {
    try {
        val movies = model.movieList
        val mode = model.uiStateMutable.value.contentType
        // An empty result list returns before anything is saved, so no row and no prefix are
        // added.
        if (movies.isEmpty()) return

        val cacheKey = "discover_$listName"
        // The when is used as an expression, so it must be exhaustive over ContentType. A new enum
        // value would stop compilation here until it gets a type string.
        val type = when (mode) {
            ContentType.MOVIES -> "movie"
            ContentType.TV_SHOWS -> "tv"
        }

        model.movieRepository.cacheManager.saveListCanonical(
            key = cacheKey,
            type = type,
            movies = movies,
        )
        AppLogger.i(model.logTag, "saved discovered list '$listName' with ${movies.size} items as SLM canonical")
        // The saved list becomes a Home row (an SLM row, as a pinned Citadel shelf), once.
        val rowRepo = ContentRowRepository.getOrCreate(model.movieRepository.applicationContext)
        // A row is added only when no existing row has this sourceId, so saving the same name
        // again re-saves the list without duplicating the row. Its position is the current row
        // count, which places it last.
        if (rowRepo.contentRows.value.none { it.sourceId == cacheKey }) {
            rowRepo.addContentRow(ContentRow(id = UUID.randomUUID().toString(), title = listName, source = ContentSource.HEGEMON,
                sourceId = cacheKey, sourceList = cacheKey, position = rowRepo.contentRows.value.size))
        }

        // The prefix step has its own try, so a settings failure is only a warning and keeps the
        // list and row already saved.
        try {
            val store = SettingsDataStore.getInstance(model.movieRepository.applicationContext)
            val current = store.hegemonListPrefixes.first()
            val prefix = "discover_"
            if (prefix !in current) {
                // The union keeps every existing prefix, and the write happens only when the
                // prefix is missing, so repeated saves leave settings untouched.
                val updated = current + setOf(prefix)
                store.setHegemonListPrefixes(updated)
                AppLogger.i(model.logTag, "added '$prefix' to hegemonListPrefixes for home screen: $updated")
            }
        } catch (e: Exception) {
            // Cancellation is rethrown in both catches, so a cancelled coroutine stops instead of
            // being logged as a failure.
            if (e is CancellationException) throw e
            AppLogger.w(model.logTag, "failed to add prefix to hegemonListPrefixes: ${e.message}")
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        AppLogger.e(model.logTag, "saveDiscoveredListToSlm failed: ${e.message}")
    }
}
