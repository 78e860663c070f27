/*
 * Merges destinations from three services, running the Trakt and WeTrakr loads as concurrent
 * children of the caller's scope while the Simkl entry is built inline.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/** Queries the list sources in parallel; results are Trakt, then WeTrakr, then Simkl. */
internal suspend fun CoroutineScope.loadAllSources(
    destinations: RemoteListDestinations,
    watchlistLabel: String,
): List<RemoteListDestination> {
    val traktDef = async { loadTraktSource(destinations) }
    val weTrakrDef = async { loadWeTrakrSource(destinations, watchlistLabel) }
    // Simkl needs no loading: it adds one fixed watchlist entry when connected, else nothing.
    val simklDest =
        if (destinations.isSimklConnected) {
            listOf(
                RemoteListDestination(
                    "simkl_watchlist",
                    watchlistLabel,
                    ListService.SIMKL,
                    null,
                ),
            )
        } else {
            emptyList()
        }
    // Await rethrows either load's failure, so one failing source fails the whole merge.
    val traktResults = traktDef.await()
    val weTrakrResults = weTrakrDef.await()
    return traktResults + weTrakrResults + simklDest
}
