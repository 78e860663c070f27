/*
 * Reads the stored SimpleDockConfig JSON from each upstream preferences snapshot, decodes it with
 * a new Gson instance, and emits the clamped() result.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import com.google.gson.Gson
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleDockConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Stored [SimpleDockConfig], falling back to the default when absent or unparsable. */
internal class SimpleDockConfigFlow(
    private val upstream: Flow<Preferences>,
) : Flow<SimpleDockConfig> {
    override suspend fun collect(collector: FlowCollector<SimpleDockConfig>) {
        upstream.collect { prefs ->
            val stored = prefs[SettingsDataStore.simpleDockConfigKey]
            val config: SimpleDockConfig? = stored?.let {
                runCatching { Gson().fromJson(it, SimpleDockConfig::class.java) }.getOrNull()
            }
            // An unset key skips parsing, and a parse failure or null result falls through the
            // elvis, so both emit a default-constructed SimpleDockConfig.
            collector.emit(config?.clamped() ?: SimpleDockConfig())
        }
    }
}
