/*
 * Lazily builds one settings DataStore per process and caches it in the volatile field using
 * double-checked locking. For the kids profile, the profile's own store and the default profile's
 * store are wrapped in KidsInheritingDataStore with the PLAYBACK_KEYS set. Any other profile gets
 * its own store directly.
 */
package com.talvinex.hegemonlauncher.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.talvinex.hegemonlauncher.profile.Profiles

/** Holds the process-wide settings store singleton; see [getSettingsStore]. */
internal object SettingsStores {
    @Volatile private var store: DataStore<Preferences>? = null

    fun getOrCreateStore(context: Context): DataStore<Preferences> {
        // The profile is checked only when the store is first created, so a profile change later
        // still returns the cached store.
        return store ?: synchronized(this) {
            store ?: run {
                // The store is built from the application context, so the cached singleton does
                // not hold onto a shorter-lived context passed by the caller.
                val appContext = context.applicationContext
                val newStore =
                    if (Profiles.isActiveKids(appContext)) {
                        val ownStore: DataStore<Preferences> = appContext.ownSettingsStore
                        val defaultProfileStore: DataStore<Preferences> = appContext.defaultProfileSettingsStore
                        KidsInheritingDataStore(
                            own = ownStore,
                            source = defaultProfileStore,
                            keys = KidsInheritingDataStore.PLAYBACK_KEYS,
                        )
                    } else {
                        appContext.ownSettingsStore
                    }
                store = newStore
                newStore
            }
        }
    }
}
