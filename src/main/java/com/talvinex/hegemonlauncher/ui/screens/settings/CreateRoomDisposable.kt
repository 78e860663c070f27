/*
 * Sets the rooms panel entry target to "rooms_create" whenever the owning effect is disposed.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.DisposableEffectResult

internal class CreateRoomDisposable : DisposableEffectResult {
    override fun dispose() {
        PanelEntryTargets.rooms = "rooms_create"
    }
}
