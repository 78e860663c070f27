/*
 * Emits a SimpleIdleConfig for each upstream preferences snapshot, decoding the stored JSON with
 * Gson and running it through coerced() rather than the clamped() step that the clock and dock
 * flows use.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import com.google.gson.Gson
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleIdleConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Stored [SimpleIdleConfig], falling back to the default when absent or unparsable. */
internal class SimpleIdleConfigFlow(
    private val upstream: Flow<Preferences>,
) : Flow<SimpleIdleConfig> {
    override suspend fun collect(collector: FlowCollector<SimpleIdleConfig>) {
        upstream.collect { prefs ->
            val stored = prefs[SettingsDataStore.simpleIdleConfigKey]
            val config: SimpleIdleConfig? = stored?.let {
                // Any exception Gson throws is swallowed here, leaving config null so the default
                // is emitted.
                runCatching { Gson().fromJson(it, SimpleIdleConfig::class.java) }.getOrNull()
            }
            collector.emit(config?.coerced() ?: SimpleIdleConfig())
        }
    }
}
