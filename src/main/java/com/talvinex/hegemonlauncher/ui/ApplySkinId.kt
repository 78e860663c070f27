/*
 * Writes the skin id to the settings store without bumping any revision counter.
 */
package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.data.SettingsDataStore

suspend fun applySkinId(
    store: SettingsDataStore,
    id: String,
) {
    store.setSkinId(id)
}
