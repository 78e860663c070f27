/*
 * Loads the items for one home-screen content row and publishes them through an Orbit MVI
 * container. loadRowContent looks the row up in state.contentRows and picks a path by source and
 * sourceId. Trakt "because_you_watched" and Simkl rows read a per-row list from movieCacheManager,
 * and Trakt paged rows wait for a direct load. Hegemon channel rows check SmartListManager first
 * and may start a background load before calling contentRowService. Results go into the rowContent
 * map keyed by row id, and any exception becomes an Error side effect.
 */
package com.talvinex.hegemonlauncher.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.model.isTraktPagedRow
import com.talvinex.hegemonlauncher.slm.SmartListManager
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.launch
import org.orbitmvi.orbit.ContainerHost

/**
 * State carries the row definitions in contentRows and the loaded items in rowContent, which maps
 * each row id to its list; this class only adds or replaces rowContent entries.
 */
class ContentRowViewModel(application: Application) : AndroidViewModel(application),
    ContainerHost<ContentRowState, ContentRowSideEffect> {
    /**
     * The rowId must already be in state.contentRows; an unknown id only logs a warning and leaves
     * the state unchanged.
     */
    fun loadRowContent(rowId: String) = intent {
        try {
            AppLogger.d(TAG, "Loading content for row $rowId")
            val row = state.contentRows.find { it.id == rowId }
            if (row != null) {
                // This block only logs, and the branch is chosen below.
                if (row.source == ContentSource.TMDB && row.sourceId.startsWith("discovery_")) {
                    AppLogger.d(TAG, "Loading TMDB discovery row: ${row.id}, sourceId: ${row.sourceId}")
                    AppLogger.d(TAG, "Discovery row ${row.id} source: ${row.source}")
                }
                AppLogger.d("ContentRowViewModel", "DEBUG row ${row.id}: source=${row.source}, sourceId=${row.sourceId}")
                if (row.source == ContentSource.TRAKT && row.sourceId == "because_you_watched") {
                    // Based on rowId, look up SLM list
                    AppLogger.d(TAG, "Loading Trakt Because You Watched row ${row.id}")
                    // A null from the cache is treated as an empty list, so a missing entry and an
                    // empty one take the same branch.
                    val providerList = movieCacheManager.getProviderListForRow(row.id) ?: emptyList()
                    if (providerList.isNotEmpty()) {
                        AppLogger.d(TAG, "Trakt Because You Watched row $rowId has ${providerList.size} items")
                        logRowMovieDiagnostics(row, providerList)
                        // Map plus pair builds a new map that replaces any earlier entry for this
                        // row, so reloading overwrites rather than appends.
                        reduce { state.copy(rowContent = state.rowContent + (rowId to providerList)) }
                        postSideEffect(ContentRowSideEffect.RowContentLoaded(rowId))
                    } else {
                        AppLogger.w(TAG, "Trakt Because You Watched row $rowId is empty.")
                        // An empty entry is still recorded, but unlike the non-empty branch no
                        // RowContentLoaded side effect is posted.
                        reduce { state.copy(rowContent = state.rowContent + (rowId to emptyList())) }
                    }
                } else if (isTraktPagedRow(row)) {
                    AppLogger.d(TAG, "Loading Trakt paged row ${row.id}")
                    // The intent suspends here, so the reduce below runs only after the list is
                    // returned.
                    val movieList = loadRowContentForRow(row)
                    AppLogger.d("ContentRowViewModel", "Loaded ${movieList.size} items for row ${row.id}")
                    logRowMovieDiagnostics(row, movieList)
                    reduce { state.copy(rowContent = state.rowContent + (rowId to movieList)) }
                    AppLogger.d("ContentRowViewModel", "Row $rowId updated with ${movieList.size} items")
                    postSideEffect(ContentRowSideEffect.RowContentLoaded(rowId))
                } else if (row.source == ContentSource.SIMKL) {
                    AppLogger.d(TAG, "Loading Simkl row ${row.id}")
                    // Ensure SLM observer is active before fetching
                    if (!slmObserverJobs.containsKey(row.id)) {
                        AppLogger.d(TAG, "➡️ SIMKL: observer not active for ${row.id}, registering now")
                        registerSlmObserverForRow(row)
                    }
                    // This result is used only in the empty-case log; the row content comes from
                    // the cache read that follows.
                    val providerList = syncSimklRowToSlm(row.id, row.sourceId, row.itemCount)

                    val cached = movieCacheManager.getProviderListForRow(row.id)
                    val itemsToUse = cached ?: emptyList()
                    if (itemsToUse.isNotEmpty()) {
                        homeScreenCache.appendListItemsToSlm(row.id, itemsToUse)
                        reduce { state.copy(rowContent = state.rowContent + (rowId to itemsToUse)) }
                    } else {
                        AppLogger.w(TAG, "Simkl row ${row.id} is empty after fetch (${providerList.size} fetched).")
                        reduce { state.copy(rowContent = state.rowContent + (rowId to emptyList())) }
                    }
                    // Posted whether the list is empty or not, unlike in the "because_you_watched"
                    // branch.
                    postSideEffect(ContentRowSideEffect.RowContentLoaded(rowId))
                } else if (row.source == ContentSource.HEGEMON) {
                    // Read actual sourceId from SLM meta
                    var resolvedSourceId = row.sourceId
                    // resolvedSourceId keeps row.sourceId unless the chunk "row_meta_<row id>" has
                    // a non-blank first item. For row "r5" holding ["watch_next_hegemon"], it
                    // becomes "watch_next_hegemon".
                    try {
                        val metaChunkName = "row_meta_${row.id}"
                        // The inner catch turns a failed lookup into null, which counts as having
                        // no meta. The outer catch only logs.
                        val metaItems = try {
                            SmartListManagerProvider.getInstance().getItems(metaChunkName)
                        } catch (e: Exception) {
                            null
                        }
                        if (!metaItems.isNullOrEmpty()) {
                            val actualId = metaItems.firstOrNull()
                            if (!actualId.isNullOrBlank()) {
                                AppLogger.d(TAG, "🔍 Resolved actualSourceId from SLM for row ${row.id}: $actualId")
                                resolvedSourceId = actualId
                            }
                        }
                    } catch (e: Exception) {
                        AppLogger.e(TAG, "Failed to resolve actualSourceId from SLM: ${e.message}")
                    }

                    // If getInstance throws, slm is null, the when block is skipped and the
                    // service call below runs with resolvedSourceId.
                    val slm: SmartListManager? = try {
                        SmartListManagerProvider.getInstance()
                    } catch (e: Exception) {
                        null
                    }

                    if (slm != null) {
                        when {
                            // The branches test row.sourceId, not resolvedSourceId. The watch-next
                            // case must come first because its id also starts with
                            // "android_channel_", and when takes the first match.
                            row.sourceId == "android_channel_watch_next_hegemon" -> {
                                // Ensure meta-chunk exists
                                val metaChunkName = "row_meta_${row.id}"
                                val metaItems = slm.getItems(metaChunkName)
                                if (metaItems.isNullOrEmpty()) {
                                    // Writing the meta chunk means later calls resolve this row's
                                    // sourceId to "watch_next_hegemon".
                                    slm.save(metaChunkName, null, listOf("watch_next_hegemon"))
                                    AppLogger.d(TAG, "✅ Created SLM meta-chunk for watch_next_hegemon row ${row.id}")
                                }

                                val existing = slm.getItems("watch_next_hegemon")
                                if (existing.isNullOrEmpty()) {
                                    AppLogger.d(TAG, "📥 watch_next_hegemon not in SLM, loading async (non-blocking)")
                                    val appCtx = getApplication<Application>()
                                    val loadRowId = row.id
                                    // The load is started on viewModelScope with the IO dispatcher
                                    // and is not awaited, so this intent records an empty list at
                                    // once.
                                    viewModelScope.launch(AppDispatchers.io) {
                                        loadWatchNextRow(appCtx, loadRowId)
                                    }
                                    reduce { state.copy(rowContent = state.rowContent + (rowId to emptyList())) }
                                    // Returning here skips the contentRowService call at the end.
                                    return@intent
                                }
                            }
                            row.sourceId.startsWith("android_channel_") -> {
                                // "android_channel_42" gives 42. A non-numeric suffix gives null,
                                // which skips the SLM check and falls through to the service call.
                                val channelId = row.sourceId.removePrefix("android_channel_").toLongOrNull()
                                if (channelId != null) {
                                    // This check uses resolvedSourceId, so the meta chunk decides
                                    // which SLM list must be present.
                                    val existing = slm.getItems(resolvedSourceId)
                                    if (existing.isNullOrEmpty()) {
                                        AppLogger.d(TAG, "📥 Channel $channelId not in SLM, loading async (non-blocking)")
                                        val appCtx = getApplication<Application>()
                                        val loadRowId = row.id
                                        viewModelScope.launch(AppDispatchers.io) {
                                            loadAndroidChannelRow(appCtx, channelId, loadRowId)
                                        }
                                        reduce { state.copy(rowContent = state.rowContent + (rowId to emptyList())) }
                                        return@intent
                                    }
                                }
                            }
                        }
                    }

                    // Reached when SLM already has items, when SLM is unavailable, or when no case
                    // matched; no reduce or side effect follows in this intent.
                    contentRowService.loadContentForRow(row.id, row.title, row.source, resolvedSourceId, row.itemCount)
                } else {
                    AppLogger.d(TAG, "Loading content for source: ${row.source}")
                    // Every other source, including TMDB discovery rows, goes straight to the
                    // service with the row's own sourceId.
                    contentRowService.loadContentForRow(row.id, row.title, row.source, row.sourceId, row.itemCount)
                }
            } else {
                AppLogger.w(TAG, "Row $rowId not found")
            }
        } catch (e: Exception) {
            // Catches failures from every branch above, including cache, sync and SLM calls. It
            // posts an Error whose message contains the row id and the exception message.
            AppLogger.e(TAG, "Failed to load content for row: ${e.message}")
            postSideEffect(ContentRowSideEffect.Error("Eroare la încărcarea conținutului pentru rândul $rowId: ${e.message}"))
        }
    }


}
