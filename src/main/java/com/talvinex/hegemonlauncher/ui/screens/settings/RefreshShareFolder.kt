/*
 * Refreshes the folder at the given path in the share being browsed.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.fileshare.ShareRegistry

/** Refreshes the folder being browsed. */
private suspend fun refreshShareFolder(
    registry: ShareRegistry,
    screen: ShScreen,
    here: String,
) {
    // The screen must be a Browse screen, or the cast throws.
    registry.refreshFolder((screen as ShScreen.Browse).id, here)
}
