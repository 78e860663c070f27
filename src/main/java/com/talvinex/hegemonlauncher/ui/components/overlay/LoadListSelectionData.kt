package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.slm.SmartListManager
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Builds and loads the list of available lists for the dialog: the Trakt
 * watchlist when signed in, remote lists (Trakt / WeTrakr / SIMKL) loaded with
 * a 4s timeout, and Smart Lists matching the configured prefixes.
 * Resolves the initial checkbox state from local list items, then checks
 * membership on each remote list in parallel.
 */
internal suspend fun loadListSelectionData(
    traktViewModel: TraktViewModel,
    settings: SettingsDataStore,
    slm: SmartListManager,
    remoteOps: RemoteListDestinations,
    watchlistLabel: String,
    remoteDests: MutableState<Map<String, RemoteListDestination>>,
    availableLists: MutableState<List<String>>,
    movieId: String,
    listsWithMovie: MutableState<Set<String>>,
    isLoading: MutableState<Boolean>,
    isMovie: Boolean,
    // Lists the remote membership check must not mark as containing the item.
    touchedLists: Set<String>,
) {
    try {
        val lists = mutableListOf<String>()
        if (traktViewModel.isAuthenticated.value) {
            lists.add("trakt_watchlist")
        }

        // Remote destinations; a timeout after 4s yields an empty result.
        // Filled into remoteDests keyed by id.
        val discovered = withTimeoutOrNull(4_000L) {
            remoteOps.load(watchlistLabel)
        } ?: emptyList()
        // Replaced wholesale, so a timeout leaves no remote destinations.
        remoteDests.value = discovered.associateBy { it.id }
        // Remote lists are grouped Trakt, then WeTrakr, then SIMKL, whatever the discovery order;
        // any other service stays in remoteDests but is not listed.
        lists.addAll(discovered.filter { it.service == ListService.TRAKT }.map { it.id })
        lists.addAll(discovered.filter { it.service == ListService.WETRAKR }.map { it.id })
        lists.addAll(discovered.filter { it.service == ListService.SIMKL }.map { it.id })

        // Smart Lists whose names start with one of the configured prefixes.
        val hegemonList = settings.hegemonListPrefixes.first()
        val matched = slm.getAll()
            .filter { listName -> hegemonList.any { prefix -> listName.startsWith(prefix, false) } }

        // Smart Lists whose name is already listed are skipped; the rest follow in alphabetical
        // order.
        lists.addAll(matched.filter { !lists.contains(it) }.sortedBy { it })

        availableLists.value = lists

        // Initial selection from local list items; remote destinations are
        // checked separately below.
        val initialSelected = availableLists.value.filter { listName ->
            if (listName in remoteDests.value) return@filter false
            if (listName == "trakt_watchlist") {
                slm.getItems("trakt_watchlist")?.contains(movieId) == true
            } else {
                slm.getItems(listName)?.contains(movieId) == true
            }
        }
        listsWithMovie.value = initialSelected.toSet()

        // Loading ends before the remote checks, so remote checkboxes may fill in after the dialog
        // shows.
        isLoading.value = false

        // Membership check on every remote list, one coroutine per list.
        coroutineScope {
            for (dest in remoteDests.value.values) {
                launch {
                    val inList = remoteOps.contains(dest, movieId, isMovie)
                    // A list in touchedLists keeps its current state, so a late remote answer
                    // never adds it.
                    if (inList == true && dest.id !in touchedLists) {
                        listsWithMovie.value = listsWithMovie.value + dest.id
                    }
                }
            }
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        AppLogger.w("ListSelectionOverlay", "Loading the list selection failed", e)
        isLoading.value = false
    }
}
