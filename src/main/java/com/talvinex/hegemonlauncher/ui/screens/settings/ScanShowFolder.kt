package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.fileshare.ShareRegistry

/** Scans the folder being browsed as shows. */
internal suspend fun scanShowFolder(
    registry: ShareRegistry,
    screen: ShScreen,
    here: String,
) {
    // Needs a Browse screen; "SHOWS" selects the scan kind.
    registry.addRoot((screen as ShScreen.Browse).id, here, "SHOWS")
}
