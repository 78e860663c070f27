package com.talvinex.hegemonlauncher.data

/** Flow that maps DataStore Preferences into a typed [String] flow through [SkinIdCollector]. */
@Suppress("unused")
private class SkinIdFlow(
    private val unsafeTransform: kotlinx.coroutines.flow.Flow<Any?>
) : kotlinx.coroutines.flow.Flow<String> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<String>) {
        // Each element is mapped and emitted in the collecting coroutine before the next upstream
        // element is taken.
        unsafeTransform.collect(SkinIdCollector<Any?>(collector))
    }
}

/**
 * Collector wrapper that narrows a DataStore Preferences flow into a typed [String] flow,
 * defaulting to an empty string when the key is missing.
 */
private class SkinIdCollector<T>(
    private val unsafeFlow: kotlinx.coroutines.flow.FlowCollector<String>
) : kotlinx.coroutines.flow.FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Upstream must emit Preferences; any other element, null included, throws here and ends
        // the collection.
        val p = value as androidx.datastore.preferences.core.Preferences
        val value = (p[SettingsDataStore.skinIdKey] ?: "")
        unsafeFlow.emit(value)
    }
}
