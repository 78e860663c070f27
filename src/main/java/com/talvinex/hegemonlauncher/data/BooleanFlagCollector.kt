/*
 * Maps each upstream Preferences snapshot to the value stored under booleanFlagKey, and emits
 * false when that key is absent.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BooleanFlagCollector(
    private val downstream: FlowCollector<@JvmSuppressWildcards Boolean>,
) : FlowCollector<@JvmSuppressWildcards Preferences> {
    override suspend fun emit(value: @JvmSuppressWildcards Preferences) {
        downstream.emit(value[booleanFlagKey] ?: false)
    }
}
