package com.talvinex.hegemonlauncher.data

/** Flow that maps DataStore Preferences into a typed `Set<String>` flow through [SearchHistoryCollector]. */
@Suppress("unused")
private class SearchHistoryFlow(
    private val unsafeTransform: kotlinx.coroutines.flow.Flow<Any?>
) : kotlinx.coroutines.flow.Flow<Set<String>> {
    /**
     * Each collect call wraps the downstream collector anew, so separate collections share no
     * state.
     */
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Set<String>>) {
        unsafeTransform.collect(SearchHistoryCollector<Any?>(collector))
    }
}

/**
 * Collector wrapper that narrows a DataStore Preferences flow into a typed `Set<String>` flow,
 * defaulting to the empty set when the key is missing.
 */
private class SearchHistoryCollector<T>(
    private val unsafeFlow: kotlinx.coroutines.flow.FlowCollector<Set<String>>
) : kotlinx.coroutines.flow.FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Upstream must emit DataStore Preferences; any other element, null included, throws here
        // and ends the collection with that exception.
        val p = value as androidx.datastore.preferences.core.Preferences
        val value = (p[SettingsDataStore.searchHistoryKey] ?: emptySet())
        unsafeFlow.emit(value)
    }
}
