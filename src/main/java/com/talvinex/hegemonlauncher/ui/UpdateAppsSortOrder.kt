package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.data.SettingsDataStore

/** Persists a new app sort order to the settings data store. */
private suspend fun updateAppsSortOrder(store: SettingsDataStore, newSort: String) {
    // newSort is passed to the store unchanged; nothing here checks it.
    store.setAppsSortOrder(newSort)
}
