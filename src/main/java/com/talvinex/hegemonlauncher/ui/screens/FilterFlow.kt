/*
 * Wraps a source flow so every collector receives it through a FilterCollector, which keeps
 * negative indices out.
 */
package com.talvinex.hegemonlauncher.ui.screens

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilterFlow(
    private val source: Flow<Int>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(FilterCollector(collector))
    }
}
