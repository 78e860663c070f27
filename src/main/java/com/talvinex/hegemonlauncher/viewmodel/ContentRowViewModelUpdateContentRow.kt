/*
 * Applies an edited content row: it compares the row with the stored copy, drops its cached items
 * when source, source id, item count or source list differ, persists the row and swaps it into
 * state. It then chooses a reload path: Android channel enrichment, the Trakt "because you
 * watched" load, or a direct reload. Exceptions in the intent block are logged and posted as an
 * Error side effect.
 */
package com.talvinex.hegemonlauncher.viewmodel

import androidx.lifecycle.viewModelScope
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.model.normalizeSourceId
import com.talvinex.hegemonlauncher.repository.AndroidChannelRepository
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.launch

/**
 * Actualizează un rând de conținut (nume, sursă, listă Trakt etc.).
 */
internal fun ContentRowViewModel.updateContentRow(row: ContentRow) {
    intent {
        try {
            AppLogger.d(TAG, "Updating row ${row.title} (${row.id})")

            // Without a stored row with the same id, every change flag below is false, so a new
            // row skips cache clearing and source meta saving.
            val currentRows = state.contentRows
            val existingRow = currentRows.find { it.id == row.id }

            val sourceIdChanged = existingRow != null && existingRow.sourceId != row.sourceId
            val sourceChanged = existingRow != null && existingRow.source != row.source
            val countChanged = existingRow != null && existingRow.itemCount != row.itemCount
            val listChanged = existingRow != null && existingRow.sourceList != row.sourceList

            // Example: changing itemCount from 10 to 20 sets countChanged, so the row's cached
            // items are removed from rowContent before reloading.
            if (sourceIdChanged || sourceChanged || countChanged || listChanged) {
                AppLogger.d(TAG, "Row settings changed, clearing cached content")
                val updatedRowContent = state.rowContent.toMutableMap()
                updatedRowContent.remove(row.id)
                reduce { state.copy(rowContent = updatedRowContent) }

                // Only a Trakt row whose source id changed is removed from loadedTraktRows, so it
                // no longer counts as loaded.
                if (row.source == ContentSource.TRAKT && sourceIdChanged) {
                    loadedTraktRows.remove(row.id)
                    AppLogger.d(TAG, "Trakt source changed for row ${row.id}")
                    existingRow?.let { oldRow ->
                        val oldWatchedPrefsKey = "trakt_${normalizeSourceId(oldRow.sourceId)}"
                        // Only a row that now shows "because you watched" takes that title.
                        if (row.sourceId == "because_you_watched") viewModelScope.launch(AppDispatchers.getDefault()) {
                            updateBecauseYouWatchedTitle(row.id)
                        }
                    }
                }
            }

            contentRowRepository.updateContentRow(row)

            // The map keeps list order and replaces only the matching id; a row not already in the
            // list is not added.
            val updatedRows = state.contentRows.map { r ->
                if (r.id == row.id) row else r
            }
            reduce { state.copy(contentRows = updatedRows) }

            // Android channel rows are enriched in the background and finish the update on their own
            if (sourceIdChanged && row.source == ContentSource.HEGEMON && row.sourceId.startsWith("android_channel_")) {
                try {
                    // The watch-next id is tested before parsing because its suffix is not a
                    // number; it saves fixed meta, reloads and ends the intent.
                    if (row.sourceId == "android_channel_watch_next_hegemon") {
                        AppLogger.d(TAG, "Watch next channel selected for row ${row.id}")
                        movieCacheManager.saveRowMeta(row.id, "watch_next_hegemon")
                        loadRowContent(row.id)
                        return@intent
                    }
                    // Example: "android_channel_42" gives channel id 42; a non-numeric suffix
                    // yields null, nothing is launched and the return below still skips the
                    // reload.
                    val channelIdStr = row.sourceId.removePrefix("android_channel_")
                    val channelId = channelIdStr.toLongOrNull()
                    if (channelId != null) {
                        AppLogger.d(TAG, "Enriching Android channel $channelId")
                        viewModelScope.launch(AppDispatchers.getDefault()) {
                            val repository = AndroidChannelRepository.getInstance(getApplication())
                            repository.runProbeAndEnrichChannel(channelId = channelId)
                            // On a null source id the row's meta is not saved and it is not
                            // reloaded, so it keeps the content cleared above.
                            val channelSourceId = repository.writeEnrichedChannelToSlm(channelId)
                            if (channelSourceId == null) {
                                AppLogger.d(TAG, "No enriched data for channel $channelId")
                                return@launch
                            }
                            AppLogger.d(TAG, "Saving channel meta for row ${row.id}")
                            movieCacheManager.saveRowMeta(row.id, channelSourceId)
                            AppLogger.d(TAG, "Reloading content for row ${row.id}")
                            loadRowContent(row.id)
                        }
                    }
                } catch (e: Exception) {
                    AppLogger.e(TAG, "Failed to update Android channel row: ${e.message}")
                }
                return@intent
            }

            // "because_you_watched" rows get no saved meta here; their content is prepared by the
            // Trakt path at the end.
            if (sourceIdChanged) {
                if (row.sourceId == "because_you_watched") {
                    AppLogger.d(TAG, "Because you watched row ${row.id}")
                } else {
                    try {
                        AppLogger.d(TAG, "Saving row meta for ${row.id}: ${row.sourceId}")
                        // A failed save is only logged, so the row is still reloaded below.
                        movieCacheManager.saveRowMeta(row.id, row.sourceId)
                    } catch (e: Exception) {
                        AppLogger.e(TAG, "Failed to save row meta for ${row.id}: ${e.message}")
                    }
                }
            }

            AppLogger.d(TAG, "Row settings saved")
            // When both the source id and the list change, only the source id is saved as meta
            // above.
            if (listChanged && !sourceIdChanged) {
                AppLogger.d(TAG, "Source list changed for row ${row.id}")
                try {
                    movieCacheManager.saveRowMeta(row.id, row.sourceList)
                } catch (e: Exception) {
                    AppLogger.e(TAG, "Failed to save row list: ${e.message}")
                }
                loadRowContent(row.id)
            }

            if (row.sourceId == "because_you_watched") {
                AppLogger.d(TAG, "Reloading because you watched row ${row.id}")
                // The state was already updated above, so this id list includes the edited row.
                val existingRowIds = state.contentRows
                    .filter { it.sourceId == "because_you_watched" }
                    .map { it.id }
                viewModelScope.launch {
                    // join waits for the Trakt load so the title and content below are built from
                    // its result.
                    traktViewModel.loadBecauseYouWatched(row.id, existingRowIds).join()
                    updateBecauseYouWatchedTitle(row.id)
                    loadRowContent(row.id)
                }
            } else {
                loadRowContent(row.id)
            }
            AppLogger.d(TAG, "Row ${row.id} updated")
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error updating row ${row.id}: ${e.message}")
            postSideEffect(ContentRowSideEffect.Error("Eroare la actualizarea rândului: ${row.title}: ${e.message}"))
        }
    }
}
