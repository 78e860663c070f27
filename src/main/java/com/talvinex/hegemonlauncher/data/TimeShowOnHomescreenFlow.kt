package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Whether the time shows on the homescreen; false when unset. */
internal class TimeShowOnHomescreenFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Re-emits on every preferences update, so repeated identical values reach the collector.
        upstream.collect { collector.emit(it[SettingsDataStore.timeShowOnHomescreenKey] ?: false) }
    }
}
