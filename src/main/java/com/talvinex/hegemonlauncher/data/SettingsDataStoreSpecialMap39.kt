package com.talvinex.hegemonlauncher.data

/** Flow that maps DataStore Preferences into a typed Boolean flow through [ServiceErrorNotificationsCollector]. */
@Suppress("unused")
private class ServiceErrorNotificationsFlow(
    private val unsafeTransform: kotlinx.coroutines.flow.Flow<Any?>
) : kotlinx.coroutines.flow.Flow<Boolean> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Boolean>) {
        unsafeTransform.collect(ServiceErrorNotificationsCollector<Any?>(collector))
    }
}

/** Collector wrapper that narrows a DataStore Preferences flow into a typed Boolean flow. */
private class ServiceErrorNotificationsCollector<T>(
    private val unsafeFlow: kotlinx.coroutines.flow.FlowCollector<Boolean>
) : kotlinx.coroutines.flow.FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Upstream must emit Preferences; any other element throws here and ends the collection.
        val p = value as androidx.datastore.preferences.core.Preferences
        // A missing key reads as true, so error notifications stay on until a false value is
        // stored.
        val value = (p[SettingsDataStore.serviceErrorNotificationsEnabledKey] ?: true)
        unsafeFlow.emit(value)
    }
}
