/*
 * Saves the screensaver folder URI string, or clears it.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.setScreensaverFolderUri(uri: String?) {
    // Null removes the key entirely instead of storing an empty value.
    if (uri == null) {
        remove(SettingsDataStore.screensaverFolderUriKey)
    } else {
        this[SettingsDataStore.screensaverFolderUriKey] = uri
    }
}
