package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.model.isPagedOrBecauseYouWatched
import com.talvinex.hegemonlauncher.ui.logRowLoadError
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Observes the content row repository and updates the UI state as new rows arrive.
 */
internal suspend fun ContentRowViewModel.observeRowsFlow() {
    contentRowRepository.observeRows().collect { newRows ->
        AppLogger.d(TAG, "🔍 observeRowsFlow EMITTED: ${newRows.size} rows")

        // Log discovery rows for debugging
        val discoveryRows = newRows.filter { it.source == ContentSource.TMDB && it.sourceId.startsWith("discovery_") }
        if (discoveryRows.isNotEmpty()) {
            AppLogger.d(TAG, "🔍 observeRowsFlow contains ${discoveryRows.size} discovery rows:")
            discoveryRows.forEach { row ->
                AppLogger.d(TAG, "  🔍 Row: id=${row.id} title=${row.title} key=${row.languageDiscoveryKey}")
            }
        }

        launchAction {
            // Captured before the reduce below so handleRowChanges can compare the previous list
            // with the new one.
            val oldRows = state.contentRows

            AppLogger.d(TAG, "🔍 observeRowsFlow: old=${oldRows.size} new=${newRows.size}")

            // Deduplicate rows with the same id (keep first occurrence)
            val deduplicatedRows = newRows.distinctBy { it.id }
            // Only the deduplicated list reaches state; ids [a, b, a] become [a, b], keeping the
            // first row's data.
            reduce {
                state.copy(contentRows = deduplicatedRows)
            }

            // Check which rows need updates and refresh them
            handleRowChanges(oldRows, deduplicatedRows)

            // Save the metadata of each row; a failure on one row does not stop the others
            try {
                AppLogger.d(TAG, "Updating row metadata for ${deduplicatedRows.size} rows")
                for (row in deduplicatedRows) {
                    // Skip Paged and Because You Watched rows
                    if (row.isPagedOrBecauseYouWatched()) {
                        AppLogger.d(TAG, "  ⊘ Skipping metadata update for ${row.title} (Paged or Because You Watched)")
                        continue
                    }

                    val currentValue = when {
                        // An Android channel with an empty sourceList falls through to the else
                        // branch and saves its sourceId.
                        row.source == ContentSource.ANDROID_CHANNEL && row.sourceList.isNotEmpty() -> {
                            // For Android channels, use sourceList
                            AppLogger.d(TAG, "  💾 Channel row ${row.title} with metadata: ${row.sourceList}")
                            row.sourceList
                        }
                        row.source == ContentSource.SIMKL -> {
                            // For Simkl rows, build the cache key from sourceId
                            val combined = buildSimklCacheKey(row.sourceId)
                            AppLogger.d(TAG, "  💾 Simkl row ${row.title} with metadata: $combined")
                            combined
                        }
                        else -> {
                            // For TMDB and other rows, use sourceId
                            row.sourceId
                        }
                    }
                    // A failed save is logged here and the loop continues with the next row.
                    try {
                        movieCacheManager.saveRowMeta(row.id, currentValue)
                    } catch (e: Exception) {
                        AppLogger.d(TAG, "  ⚠️ Failed to update metadata for ${row.title}: ${e.message}")
                    }
                }
            } catch (e: Exception) {
                // Reached only by failures outside saveRowMeta, such as buildSimklCacheKey
                // throwing; the remaining rows are then not saved.
                logRowLoadError(e, AppLogger)
            }
        }
    }
}
