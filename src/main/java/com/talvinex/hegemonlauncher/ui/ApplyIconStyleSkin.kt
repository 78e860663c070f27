/*
 * Saves the icon style id under the currently selected skin's key, then bumps the icon style
 * revision.
 */
package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.iconstyle.AppImageUi

suspend fun applyIconStyleSkin(
    store: SettingsDataStore,
    id: String,
) {
    val skinKey = AppImageUi.selection.skinId
    store.setIconStyleForSkin(skinKey, id)
    store.bumpIconStyleRevision()
}
