/*
 * Returns Trakt destinations, or an empty list without any load when Trakt is disabled.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

internal suspend fun loadTraktSource(destinations: RemoteListDestinations): List<RemoteListDestination> =
    if (!destinations.isTraktEnabled) {
        emptyList()
    } else {
        destinations.loadTrakt()
    }
