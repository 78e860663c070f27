/*
 * Maps each Preferences snapshot to its spotlight service type, or null when that key is unset.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

fun Flow<Preferences>.spotlightServiceType(): Flow<String?> =
    map { prefs -> prefs[SettingsDataStore.spotlightServiceTypeKey] }
