/*
 * Overwrites the whole favorite app set in mutable preferences, so callers must merge additions
 * before calling.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setFavoriteApps(apps: Set<String>) {
        this[SettingsDataStore.favoriteAppsKey] = apps
    }
