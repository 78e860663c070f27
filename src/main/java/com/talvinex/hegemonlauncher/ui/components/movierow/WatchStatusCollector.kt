/*
 * Passes every emitted id-to-watch-status map to the holder's putAll; the collector keeps no state
 * of its own.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import com.talvinex.hegemonlauncher.model.WatchStatus
import kotlinx.coroutines.flow.FlowCollector

class WatchStatusCollector(
    private val watchStatusHolder: WatchStatusHolder
) : FlowCollector<Map<String, WatchStatus>> {
    override suspend fun emit(value: Map<String, WatchStatus>) {
        watchStatusHolder.putAll(value)
    }
}
