/*
 * Turns each DataStore Preferences snapshot from the upstream flow into a GlassConfig and emits it
 * downstream, with defaults for absent keys.
 */
package com.talvinex.hegemonlauncher.data

/** Flow that maps DataStore Preferences into a typed GlassConfig flow through [GlassConfigCollector]. */
@Suppress("unused")
private class GlassConfigFlow(
    private val unsafeTransform: kotlinx.coroutines.flow.Flow<Any?>
) : kotlinx.coroutines.flow.Flow<com.talvinex.hegemonlauncher.ui.glass.GlassConfig> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<com.talvinex.hegemonlauncher.ui.glass.GlassConfig>) {
        unsafeTransform.collect(GlassConfigCollector<Any?>(collector))
    }
}

/** Collector wrapper that converts raw Preferences into a typed GlassConfig flow. */
private class GlassConfigCollector<T>(
    private val unsafeFlow: kotlinx.coroutines.flow.FlowCollector<com.talvinex.hegemonlauncher.ui.glass.GlassConfig>
) : kotlinx.coroutines.flow.FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Upstream elements must be Preferences; any other value makes this cast throw
        // ClassCastException, which ends the collection.
        val p = value as androidx.datastore.preferences.core.Preferences
        // Absent keys give level 1, disabled, highlights and lens on; level is clamped, so a
        // stored 5 becomes 2 and -1 becomes 0.
        val value = com.talvinex.hegemonlauncher.ui.glass.GlassConfig(
            level = (p[SettingsDataStore.glassBlurKey] ?: 1).coerceIn(0, 2),
            enabled = (p[SettingsDataStore.glassEnabledKey] ?: false),
            highlights = (p[SettingsDataStore.glassHighlightsKey] ?: true),
            lens = (p[SettingsDataStore.glassLensKey] ?: true)
        )
        unsafeFlow.emit(value)
    }
}
