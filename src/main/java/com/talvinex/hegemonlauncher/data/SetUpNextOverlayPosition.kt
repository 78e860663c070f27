/*
 * Stores the position string as-is under the up-next overlay position key.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setUpNextOverlayPosition(position: String) {
    this[SettingsDataStore.upNextOverlayPositionKey] = position
}
