/*
 * Wraps a Preferences flow so that each collect call creates a new BooleanFlagCollector, turning
 * every snapshot into one Boolean without dropping repeated values.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BooleanFlagFlow(
    private val upstream: Flow<@JvmSuppressWildcards Preferences>,
) : Flow<@JvmSuppressWildcards Boolean> {
    override suspend fun collect(downstream: FlowCollector<@JvmSuppressWildcards Boolean>) {
        upstream.collect(BooleanFlagCollector(downstream))
    }
}
