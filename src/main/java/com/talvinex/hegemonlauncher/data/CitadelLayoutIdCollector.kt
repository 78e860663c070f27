/*
 * Maps each Preferences snapshot to the string stored under citadelLayoutIdKey, and emits an empty
 * string when the key is missing.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class CitadelLayoutIdCollector(
    private val downstream: FlowCollector<@JvmSuppressWildcards String>,
) : FlowCollector<@JvmSuppressWildcards Preferences> {
    override suspend fun emit(value: @JvmSuppressWildcards Preferences) {
        downstream.emit(value[citadelLayoutIdKey] ?: "")
    }
}
