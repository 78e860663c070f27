package com.talvinex.hegemonlauncher.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.StorageKind

/**
 * The name is resolved once per process. DataStore forbids two active instances over one file, so
 * it must differ from "settings" whenever both stores are used.
 */
val Context.ownSettingsStore: DataStore<Preferences> by preferencesDataStore(
    name = ProfileScope.resolvePath(StorageKind.DATASTORE, "settings"),
)

/**
 * Fixed, unscoped name; kids profiles read the inherited playback keys from this file.
 */
val Context.defaultProfileSettingsStore: DataStore<Preferences> by preferencesDataStore(
    name = "settings",
)

/**
 * The settings store. Returns the own settings store when the active profile is not a
 * kids profile; otherwise a [KidsInheritingDataStore] over the own store and the
 * default profile's store.
 *
 * `Profiles.isActiveKids` is evaluated once, when the store is first created, and the
 * result is cached in [SettingsStores] for the process lifetime, so a profile switch
 * does not change which store is returned until the process restarts.
 */
fun Context.getSettingsStore(): DataStore<Preferences> = SettingsStores.getOrCreateStore(this)
