package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.fileshare.ShareRegistry

/** Scans the folder being browsed as movies. */
internal suspend fun scanMovieFolder(
    registry: ShareRegistry,
    screen: ShScreen,
    here: String,
) {
    // Needs a Browse screen; "MOVIES" selects the scan kind.
    registry.addRoot((screen as ShScreen.Browse).id, here, "MOVIES")
}
