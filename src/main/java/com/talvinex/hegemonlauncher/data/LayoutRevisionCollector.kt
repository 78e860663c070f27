/*
 * Maps each Preferences snapshot to the Int stored under layoutRevisionKey, and emits 0 when the
 * key has never been written.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LayoutRevisionCollector(
    private val downstream: FlowCollector<@JvmSuppressWildcards Int>,
) : FlowCollector<@JvmSuppressWildcards Preferences> {
    override suspend fun emit(value: @JvmSuppressWildcards Preferences) {
        downstream.emit(value[layoutRevisionKey] ?: 0)
    }
}
