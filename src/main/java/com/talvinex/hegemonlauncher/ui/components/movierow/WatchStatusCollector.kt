package com.talvinex.hegemonlauncher.ui.components.movierow

import kotlinx.coroutines.flow.FlowCollector

class WatchStatusCollector(
    private val watchStatusHolder: WatchStatusHolder
) : FlowCollector<Map<String, String>> {
    override suspend fun emit(value: Map<String, String>) {
        // Every emitted map goes to the holder whole, in arrival order.
        watchStatusHolder.putAll(value)
    }
}
