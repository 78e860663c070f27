package com.talvinex.hegemonlauncher.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.StorageKind

/**
 * Top-level delegate: one instance per process, with the path resolved once on first access.
 */
val Context.weatherDataStore: DataStore<Preferences> by preferencesDataStore(
    name = ProfileScope.resolvePath(StorageKind.DATASTORE, "weather_preferences"),
)
