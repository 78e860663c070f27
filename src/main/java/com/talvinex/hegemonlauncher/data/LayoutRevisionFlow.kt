/*
 * Adapts a Preferences flow into an Int flow: each collect call wraps the downstream in a new
 * LayoutRevisionCollector, giving one revision per upstream snapshot.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LayoutRevisionFlow(
    private val upstream: Flow<@JvmSuppressWildcards Preferences>,
) : Flow<@JvmSuppressWildcards Int> {
    override suspend fun collect(downstream: FlowCollector<@JvmSuppressWildcards Int>) {
        upstream.collect(LayoutRevisionCollector(downstream))
    }
}
