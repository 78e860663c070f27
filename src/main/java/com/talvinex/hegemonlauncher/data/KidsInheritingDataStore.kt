/*
 * Presents a Kids profile's preferences as its own store, with the listed keys overridden by a
 * source store, while every write goes only to its own store. Reads combine both flows, so a
 * change in either store re-emits the merged view. An inherited key missing from the source is
 * removed rather than falling back to the profile's own value.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * DataStore wrapper for Kids profiles that takes the given keys from a source store.
 */
class KidsInheritingDataStore(
    private val own: DataStore<Preferences>,
    private val source: DataStore<Preferences>,
    private val keys: Set<Preferences.Key<*>>
) : DataStore<Preferences> {

    /**
     * combine waits until both stores have emitted once, then re-runs this block on each later
     * emission from either, starting from a mutable copy of the own preferences.
     */
    override val data: Flow<Preferences> = own.data.combine(source.data) { ownPrefs, sourcePrefs ->
        val mutablePrefs = ownPrefs.toMutablePreferences()
        
        // Apply shared settings from source
        for (key in keys) {
            // The cast lets values of any type go through one loop; generic types are erased at
            // runtime, so the stored value's type is not checked here.
            @Suppress("UNCHECKED_CAST")
            val anyKey = key as Preferences.Key<Any>
            val sourceValue = sourcePrefs[anyKey]
            if (sourceValue != null) {
                mutablePrefs[anyKey] = sourceValue
            } else {
                // Removing instead of keeping the own value makes an inherited setting that is
                // unset in the source read as absent, so readers fall back to their defaults.
                mutablePrefs.remove(anyKey)
            }
        }
        
        mutablePrefs
    }

    /**
     * The transform receives the own store's preferences, not the merged view. A value written
     * under an inherited key is persisted but hidden by the merge on the next read.
     */
    override suspend fun updateData(transform: suspend (t: Preferences) -> Preferences): Preferences {
        return own.updateData(transform)
    }

    /**
     * Passed as keys, PLAYBACK_KEYS makes streaming provider, autoplay, subtitle and audio
     * language, and up-next timing settings follow the source store.
     */
    companion object {
        /**
         * Settings that a Kids profile takes from the source store.
         */
        val PLAYBACK_KEYS: Set<Preferences.Key<*>> = setOf(
            // Playback & Streaming
            SettingsDataStore.enabledStreamingProvidersKey,
            SettingsDataStore.defaultStreamingProviderKey,
            SettingsDataStore.smartAutoplayEnabledKey,
            SettingsDataStore.preferMediaServerKey,
            SettingsDataStore.preferResolutionOverQualityKey,
            
            // Subtitles & Audio
            SettingsDataStore.subtitleSmartMatchEnabledKey,
            SettingsDataStore.subtitleUseSystemLanguageKey,
            SettingsDataStore.subtitlePreferredLanguageKey,
            SettingsDataStore.audioUseSystemLanguageKey,
            SettingsDataStore.audioPreferredLanguageKey,
            SettingsDataStore.autoEnableSubtitlesWhenAudioDifferentKey,
            
            // Up Next / Countdown
            SettingsDataStore.upNextSmartDetectionKey,
            SettingsDataStore.upNextFallbackTvSecondsKey,
            SettingsDataStore.upNextFallbackMovieSecondsKey,
            SettingsDataStore.upNextCountdownDurationKey
        )
    }
}
