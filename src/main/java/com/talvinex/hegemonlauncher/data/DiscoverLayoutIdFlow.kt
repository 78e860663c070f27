/*
 * Adapts a Preferences flow into a String flow: each collect call wraps the downstream in a new
 * DiscoverLayoutIdCollector and forwards every upstream emission in order.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DiscoverLayoutIdFlow(
    private val upstream: Flow<@JvmSuppressWildcards Preferences>,
) : Flow<@JvmSuppressWildcards String> {
    override suspend fun collect(downstream: FlowCollector<@JvmSuppressWildcards String>) {
        upstream.collect(DiscoverLayoutIdCollector(downstream))
    }
}
