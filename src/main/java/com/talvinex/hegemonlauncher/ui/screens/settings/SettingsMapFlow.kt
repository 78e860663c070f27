/*
 * Turns a flow of lists into a flow of Booleans, true when the list is non-empty. Collecting it
 * wraps the downstream collector in SettingsMapCollector and collects the upstream flow only then.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsMapFlow(val thisUnsafeTransform: Flow<List<*>>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        thisUnsafeTransform.collect(SettingsMapCollector(collector))
    }
}
