/*
 * Stores the flag under the up-next smart detection key, replacing any value.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setUpNextSmartDetection(enabled: Boolean) {
    this[SettingsDataStore.upNextSmartDetectionKey] = enabled
}
