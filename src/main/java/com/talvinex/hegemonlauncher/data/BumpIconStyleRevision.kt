/*
 * Adds one to the icon style revision; when unset, the first call stores 1.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.bumpIconStyleRevision() {
    val currentVersion = this[SettingsDataStore.iconStyleRevisionKey] ?: 0
    this[SettingsDataStore.iconStyleRevisionKey] = currentVersion + 1
}
