/*
 * Returns WeTrakr destinations built with the given watchlist label, or an empty list without
 * loading when WeTrakr is disabled.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

internal suspend fun loadWeTrakrSource(
    destinations: RemoteListDestinations,
    watchlistLabel: String,
): List<RemoteListDestination> =
    if (!destinations.isWeTrakrEnabled) {
        emptyList()
    } else {
        destinations.loadWeTrakr(watchlistLabel)
    }
