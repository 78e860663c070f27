/*
 * Adds one to the layout revision; a stored 4 becomes 5, and an unset value becomes 1.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.bumpLayoutRevision() {
    val currentVersion = this[SettingsDataStore.layoutRevisionKey] ?: 0
    this[SettingsDataStore.layoutRevisionKey] = currentVersion + 1
}
