package com.talvinex.hegemonlauncher.service

import android.content.Context
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.model.HegemonNotification
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.repository.NotificationRepository
import com.talvinex.hegemonlauncher.service.traktservice.addToWatchlistCoroutine
import com.talvinex.hegemonlauncher.service.traktservice.removeFromWatchlistBody
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.ui.components.overlay.OverlayController
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.navigation.FocusIdGenerator
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Backs the favorite ("heart") button.
 *
 * [handleButtonPress] handles the toggle:
 *  - When the movie is in the Trakt watchlist or in any list whose id matches
 *    one of the configured prefixes, it is REMOVED from all of them. Watchlist
 *    removals are also sent to Trakt and the content row is refreshed.
 *  - When it is NOT saved anywhere, the configured DEFAULT list gains it.
 *    If no default list is configured, the "favorite_lists" overlay is
 *    requested for the button instead.
 *
 * [changeTick] is bumped whenever a list changes.
 */
object FavoriteListManager {
    private const val PREFS = "favorite_list_prefs"
    private const val KEY_DEFAULT_LIST = "default_list_id"
    private const val TAG = "FavoriteListManager"

    /** List id of the user's Trakt watchlist. */
    const val TRAKT_WATCHLIST = "trakt_watchlist"

    private val _changeTick = MutableStateFlow(0)
    val changeTick: StateFlow<Int> = _changeTick.asStateFlow()

    /**
     * Returns the list IDs the heart button considers "saved" — the Trakt
     * watchlist plus every managed list whose id starts with one of the
     * configured prefixes.
     */
    private suspend fun listsToCheck(context: Context): List<String> {
        val slm = SmartListManagerProvider.getInstance()
        // On failure no prefixes match, so only the watchlist is considered.
        val prefixes = try {
            SettingsDataStore.getInstance(context).hegemonListPrefixes.first()
        } catch (e: Exception) {
            e.message
            emptySet()
        }
        val customIds = try {
            slm.getAll().filter { id -> prefixes.any { id.startsWith(it) } }
        } catch (e: Exception) {
            e.message
            emptyList()
        }
        // The watchlist is always checked first, even when the prefixes or the list lookup fail.
        return listOf(TRAKT_WATCHLIST) + customIds
    }

    fun bumpChangeTick() {
        _changeTick.value = _changeTick.value + 1
    }

    /** Display name for a list id. */
    fun formatListName(context: Context, listId: String): String {
        if (listId == TRAKT_WATCHLIST) {
            return "Trakt " + context.getString(R.string.spotlight_source_watchlist)
        }
        var name = listId
        // Each prefix is stripped at most once, in this order. For example, "custom_date_night"
        // becomes "Date night", and "trakt_tmdb_x" becomes "X".
        for (p in listOf("trakt_", "tmdb_", "hegemon_", "custom_")) {
            if (name.startsWith(p)) name = name.removePrefix(p)
        }
        name = name.replace("_", " ")
        return name.replaceFirstChar { it.uppercase() }
    }

    fun defaultListId(context: Context): String? = try {
        // A blank stored value is treated the same as no default list.
        profilePrefs(context, PREFS).getString(KEY_DEFAULT_LIST, null)?.takeIf { it.isNotBlank() }
    } catch (e: Exception) {
        e.message
        null
    }

    /**
     * True when [movieId] appears in any of the lists considered by the
     * heart button. Runs on [AppDispatchers.IO].
     */
    suspend fun isInAnyList(context: Context, movieId: String): Boolean = withContext(AppDispatchers.IO) {
        try {
            val slm = SmartListManagerProvider.getInstance()
            // A list with no stored items counts as not containing the movie.
            listsToCheck(context).any { slm.getItems(it)?.contains(movieId) == true }
        } catch (e: Exception) {
            e.message
            false
        }
    }

    /** Adds a notification for a successful list add. */
    fun showAddedNotification(context: Context, movieTitle: String, listId: String) {
        try {
            val label = formatListName(context, listId)
            val repo = NotificationRepository.create(context)
            repo.addNotification(HegemonNotification(
                id = "favorite_added_${listId}_${movieTitle.hashCode()}_${System.currentTimeMillis()}",
                packageName = context.packageName,
                appName = context.getString(R.string.app_name),
                title = movieTitle,
                content = context.getString(R.string.added_to_list_notification, label),
                timestamp = System.currentTimeMillis()
            ))
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * Handle a heart-button press. List updates and Trakt calls run on
     * [AppDispatchers.IO].
     */
    suspend fun handleButtonPress(
        context: Context,
        movieId: String,
        isMovie: Boolean,
        movieTitle: String,
        traktService: TraktService?,
        traktViewModel: TraktViewModel?,
        contentRowViewModel: ContentRowViewModel?
    ) {
        // Read up front, but only the add path uses it.
        val defaultList = defaultListId(context)
        val foundIn = isInAnyList(context, movieId)

        // Being saved anywhere means the press removes it. This holds even when the default list
        // does not contain it, so a press never both removes and adds.
        if (foundIn) {
            // Removal from every list that currently has it.
            withContext(AppDispatchers.IO) {
                var mutated = false
                try {
                    val slm = SmartListManagerProvider.getInstance()
                    for (listId in listsToCheck(context)) {
                        val items = slm.getItems(listId) ?: continue
                        if (!items.contains(movieId)) continue
                        // Drops every copy of the id, not just the first.
                        val updated = items.filter { it != movieId }
                        if (listId == TRAKT_WATCHLIST) {
                            // Update the local watchlist cache first so the UI
                            // re-evaluates immediately.
                            slm.save(TRAKT_WATCHLIST, null, updated)
                            // Bumped before the Trakt call so observers see the local change
                            // without waiting on the network. The tick is bumped again after the
                            // loop.
                            bumpChangeTick()
                            try {
                                contentRowViewModel?.refreshWatchlistRow()
                            } catch (e: Exception) {
                                e.message
                            }
                            // Then sync the removal to Trakt.
                            val mediaType = if (isMovie) "movie" else "show"
                            // This is false when there is no service or sync manager. The local
                            // cache has already been changed either way, so a failed sync leaves
                            // the local list and Trakt out of step.
                            val ok = traktService?.syncManager?.removeFromWatchlistBody(mediaType, movieId) == true
                            if (ok && traktViewModel != null) {
                                try {
                                    traktViewModel.refreshContent("watchlist", forceRefresh = true)
                                } catch (e: Exception) {
                                    e.message
                                }
                            }
                        } else {
                            // The existing name is looked up so that saving the items keeps it.
                            // The watchlist is saved with a null name.
                            slm.save(listId, slm.lookupName(listId), updated)
                        }
                        mutated = true
                    }
                    // One bump covers all non-watchlist saves in this pass.
                    if (mutated) bumpChangeTick()
                } catch (e: Exception) {
                    e.message
                }
            }
            return
        }

        // Nothing is saved and no default list is set, so the overlay decides where the movie
        // goes.
        if (defaultList == null) {
            // No default list configured: hand the button over to the
            // "favorite_lists" overlay.
            val focusId = FocusIdGenerator.buildFocusId(movieId, "header_favorite_button")
            OverlayController.queuePendingRequest(focusId, "favorite_lists")
            return
        }

        // Any exception yields false, so no notification is shown for a failed add.
        val added = withContext(AppDispatchers.IO) {
            try {
                val slm = SmartListManagerProvider.getInstance()
                // A list with no stored items starts empty, so the first add creates it.
                val items = slm.getItems(defaultList)?.toMutableList() ?: mutableListOf()
                // An id already in the default list counts as added, so the notification is still
                // shown even though nothing was saved.
                if (items.contains(movieId)) return@withContext true
                items.add(movieId)
                if (defaultList == TRAKT_WATCHLIST) {
                    // Update the local watchlist cache
                    slm.save(TRAKT_WATCHLIST, null, items)
                    bumpChangeTick()
                    try {
                        contentRowViewModel?.refreshWatchlistRow()
                    } catch (e: Exception) {
                        e.message
                    }
                    // Also push to Trakt
                    val mediaType = if (isMovie) "movie" else "show"
                    val ok = traktService?.syncManager?.let { addToWatchlistCoroutine(it, mediaType, movieId) } == true
                    if (ok && traktViewModel != null) {
                        try {
                            traktViewModel.refreshContent("watchlist", forceRefresh = true)
                        } catch (e: Exception) {
                            e.message
                        }
                    }
                } else {
                    slm.save(defaultList, slm.lookupName(defaultList), items)
                }
                bumpChangeTick()
                true
            } catch (e: Exception) {
                e.message
                false
            }
        }
        if (added) {
            showAddedNotification(context, movieTitle, defaultList)
        }
    }
}
