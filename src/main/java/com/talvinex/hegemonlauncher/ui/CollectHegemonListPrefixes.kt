package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.data.SettingsDataStore

/**
 * Collects the Hegemon list prefixes from the settings store.
 */
internal suspend fun MainActivity.collectHegemonListPrefixes() {
    // Suspends while the flow keeps emitting; each value goes to CachedPrefixCollector bound to
    // this activity.
    SettingsDataStore.getOrCreate(applicationContext).hegemonListPrefixes.collect(CachedPrefixCollector<Set<String>>(this))
}
