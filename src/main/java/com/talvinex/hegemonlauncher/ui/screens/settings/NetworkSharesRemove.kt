/*
 * Removes the share named by the confirm-remove screen from the registry, then returns to the Home
 * screen.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.fileshare.ShareRegistry

internal suspend fun removeShareRoot(registry: ShareRegistry, s: ShScreen, screen: MutableState<ShScreen>) {
    registry.remove((s as ShScreen.ConfirmRemove).id); screen.value = ShScreen.Home
}
