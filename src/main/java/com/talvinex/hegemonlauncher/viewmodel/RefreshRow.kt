/*
 * Refreshes one home-screen row in three stages: a source-specific step that starts a sync or
 * drops cached list data, a reload of the row through loadRowContent, and a padded wait. Before
 * any work the row id is added to _refreshingRows and flagged loading in homeScreenCache. Both
 * marks are cleared in the finally block, so they are undone on success, failure and cancellation
 * alike. An error in the source step is logged and does not stop the reload. Cancellation is
 * rethrown from both stages.
 */
package com.talvinex.hegemonlauncher.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.jobs.managers.SimklSyncManager
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.model.normalizeSourceId
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

/**
 * Refreshes a single row: re-syncs or clears the cached data of the row's source,
 * reloads the row and keeps the row marked as refreshing for at least the minimum
 * feedback time.
 */
internal suspend fun ContentRowViewModel.refreshRow(
    rowId: String,
    row: ContentRow
) {
    // Marked before the timer starts, so the row shows as refreshing during every step that
    // follows.
    _refreshingRows.value = _refreshingRows.value + rowId
    homeScreenCache.setContentRowLoading(rowId, true)
    // The source step and the reload both count toward the minimum feedback time measured from
    // here.
    val startTimeMs = System.currentTimeMillis()
    try {
        try {
            AppLogger.d(TAG, "Refreshing row: $rowId, row.id=${row.id}, row.source=${row.source}")
            when {
                // This exact id must be tested before the generic android_channel_ prefix branch
                // below, which would also match it.
                row.id == "android_channel_watch_next_hegemon" ->
                {
                    val app = getApplication<Application>()
                    val hegemonApp = app as? HegemonApplication
                    // The progress owner decides which single service is synced, and LOCAL syncs
                    // nothing. If the application is not a HegemonApplication, hegemonApp is null
                    // and the sync call is skipped.
                    val owner = com.talvinex.hegemonlauncher.sync.ProgressOwnerPreferences.currentOwner(app)
                    AppLogger.d(TAG, "refreshRow: Watch Next refresh, progress owner=$owner")
                    when (owner) {
                        com.talvinex.hegemonlauncher.sync.ProgressOwner.TRAKT -> hegemonApp?.forceTraktSync(traktViewModel, "watch_next_manual_refresh")
                        com.talvinex.hegemonlauncher.sync.ProgressOwner.SIMKL -> hegemonApp?.startSimklSync()
                        com.talvinex.hegemonlauncher.sync.ProgressOwner.WETRAKR -> hegemonApp?.startWeTrakrSync()
                        com.talvinex.hegemonlauncher.sync.ProgressOwner.LOCAL -> Unit
                    }
                    // The forced Watch Next rebuild runs for every owner, after the owner's sync
                    // call returns.
                    androidChannelRepository.scheduleWatchNextRebuild(
                        force = true
                    )
                }

                row.id.startsWith("android_channel_") ->
                {
                    // For example, android_channel_42 gives 42, while a non-numeric suffix gives
                    // null and skips the repository work.
                    val channelId = row.id.removePrefix("android_channel_")
                        .toLongOrNull()
                    if (channelId != null) {
                        val repo = androidChannelRepository
                        // The channel is forgotten, probed again with categorization ignored, and
                        // then written back over its stored list entry, in that order.
                        repo.forgetChannel(channelId)
                        repo.runProbeAndEnrichChannel(channelId = channelId, ignoreCategorization = true)
                        repo.writeEnrichedChannelToSlmReplacing(channelId, force = true)
                    }
                }

                row.source == ContentSource.TRAKT ->
                {
                    when {
                        // Personal list rows and discovery rows only log in this step, but they
                        // still get the reload below.
                        row.id.startsWith("personal_list_") -> {
                            AppLogger.d(
                                TAG,
                                "refreshRow: personal_list_ rows use birthdayFromTrakt path, not here"
                            )
                        }
                        row.id == "because_you_watched" ->
                        {
                            AppLogger.d(TAG, "refreshRow: Refreshing because_you_watched Trakt row")
                            // join waits for the load job, so the reload that follows sees its
                            // result.
                            traktViewModel.loadBecauseYouWatched(row.title, emptyList()).join()
                        }
                        else ->
                        {
                            val traktType = normalizeSourceId(row.sourceId)
                            AppLogger.d(TAG, "refreshRow: Refreshing Trakt row: ${row.id}")
                            traktViewModel.refreshContent(traktType, forceRefresh = true)
                        }
                    }
                }

                row.source == ContentSource.SIMKL ->
                {
                    // A new sync manager is built on each refresh and runs in the view model's
                    // scope.
                    SimklSyncManager(viewModelScope, getApplication<Application>()).sync()
                }

                row.source == ContentSource.WETRAKR ->
                {
                    val provider = SmartListManagerProvider.getInstance()
                    // The first non-blank key stored under row_meta_<rowId> is used, falling back
                    // to the row id. Both that list and the row_<rowId> entry are then removed.
                    val slmKey = provider.getItems("row_meta_$rowId")?.firstOrNull()?.takeIf { it.isNotBlank() }
                        ?: row.id
                    provider.remove(slmKey)
                    provider.remove("row_$rowId")
                    AppLogger.d(TAG, "refreshRow: Cleared WeTrakr SLM cache for $rowId (slmKey=$slmKey)")
                }

                row.source == ContentSource.TMDB ->
                {
                    if (row.id.startsWith("discovery_")) {
                        AppLogger.d(
                            TAG,
                            "refreshRow: discovery row ${row.id} — SimklPageFetcher path"
                        )
                    } else {
                        val cacheManager = movieCacheManager
                        val listName =
                            com.talvinex.hegemonlauncher.cache.MovieCacheManager.normalizeListName(row.id)
                        val provider = com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
                        val slmKey = provider.getInstance().getItems("row_meta_$rowId")?.firstOrNull()?.takeIf { it.isNotBlank() }
                        // An old key from the row meta is removed only when it differs from the
                        // normalized list name. The list name itself is removed next, unless it is
                        // blank.
                        if (slmKey != null && slmKey != listName) {
                            provider.getInstance().remove(slmKey)
                            AppLogger.d(TAG, "refreshRow: Cleared old TMDB SLM cache $slmKey for $rowId")
                        }
                        if (listName.isNotBlank()) {
                            provider.getInstance().remove(listName)
                            AppLogger.d(TAG, "refreshRow: Cleared TMDB SLM cache $listName for $rowId")
                        }
                    }
                }

                // Both conditions must hold; other HEGEMON rows fall through to the else branch
                // and are only reloaded.
                row.source == ContentSource.HEGEMON && row.id.startsWith("mediaserver:") ->
                {
                    // Kick a catalog sync, then rebuild the media server rows.
                    val app = getApplication<Application>()
                    com.talvinex.hegemonlauncher.mediaserver.MediaServerCatalogSync.kick(app)
                    com.talvinex.hegemonlauncher.mediaserver.MediaServerRowSync.refreshAll(
                        app
                    )
                    AppLogger.d(TAG, "refreshRow: Rebuilt media server rows for ${row.id}")
                }

                else ->
                {
                    AppLogger.d(TAG, "refreshRow: No refresh handler for row: ${row.id}")
                }
            }
        } catch (e: CancellationException) {
            // Rethrowing lets the coroutine stop while the finally block still clears the marks.
            // Other errors fall to the next catch, so the reload still runs.
            throw e
        } catch (e: Exception) {
            AppLogger.d(TAG, "Error refreshing row $rowId: ${e.message}")
        }
        try {
            // The row is reloaded even when the source step failed or had no handler.
            loadRowContent(rowId).join()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.d(TAG, "Error reloading row $rowId: ${e.message}")
        }
        // Keep the row marked as refreshing for at least the minimum feedback time.
        val elapsed = System.currentTimeMillis() - startTimeMs
        // With 300 ms elapsed, the delay is the minimum minus 300 ms. A refresh that already took
        // longer than the minimum does not wait at all.
        if (elapsed < ROW_REFRESH_MIN_FEEDBACK_MS) {
            delay(ROW_REFRESH_MIN_FEEDBACK_MS - elapsed)
        }
        AppLogger.d(TAG, "Row $rowId refresh finished in ${System.currentTimeMillis() - startTimeMs}ms")
    } finally {
        // This cleanup runs after success, error or cancellation, so the row is never left flagged
        // as loading.
        homeScreenCache.setContentRowLoading(rowId, false)
        _refreshingRows.value = _refreshingRows.value - rowId
    }
}
