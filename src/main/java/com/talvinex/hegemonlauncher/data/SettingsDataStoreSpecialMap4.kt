package com.talvinex.hegemonlauncher.data

/** Flow that maps DataStore Preferences into a typed Boolean flow through [ScreensaverEnabledCollector]. */
@Suppress("unused")
private class ScreensaverEnabledFlow(
    private val unsafeTransform: kotlinx.coroutines.flow.Flow<Any?>
) : kotlinx.coroutines.flow.Flow<Boolean> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Boolean>) {
        unsafeTransform.collect(ScreensaverEnabledCollector<Any?>(collector))
    }
}

/** Collector wrapper that narrows a DataStore Preferences flow into a typed Boolean flow. */
private class ScreensaverEnabledCollector<T>(
    private val unsafeFlow: kotlinx.coroutines.flow.FlowCollector<Boolean>
) : kotlinx.coroutines.flow.FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Upstream must emit Preferences; any other element throws here and ends the collection.
        val p = value as androidx.datastore.preferences.core.Preferences
        // A missing key reads as false, so the screensaver stays off until true is stored.
        val value = (p[SettingsDataStore.screensaverEnabledKey] ?: false)
        unsafeFlow.emit(value)
    }
}
