/*
 * Maps each upstream preferences snapshot to a SimpleClockConfig parsed from stored JSON with Gson
 * and passed through clamped(), emitting one value per snapshot with no caching between
 * collections.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import com.google.gson.Gson
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleClockConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Stored [SimpleClockConfig], falling back to the default when absent or unparsable. */
internal class SimpleClockConfigFlow(
    private val upstream: Flow<Preferences>,
) : Flow<SimpleClockConfig> {
    override suspend fun collect(collector: FlowCollector<SimpleClockConfig>) {
        upstream.collect { prefs ->
            val stored = prefs[SettingsDataStore.simpleClockConfigKey]
            val config: SimpleClockConfig? = stored?.let {
                // runCatching turns malformed JSON into null, so a bad stored value yields the
                // default config instead of ending the flow.
                runCatching { Gson().fromJson(it, SimpleClockConfig::class.java) }.getOrNull()
            }
            collector.emit(config?.clamped() ?: SimpleClockConfig())
        }
    }
}
