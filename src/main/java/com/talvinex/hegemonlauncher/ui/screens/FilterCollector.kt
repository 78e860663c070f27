/*
 * Passes only non-negative values downstream, dropping the -1 that MapCollector emits for
 * unmatched focus ids.
 */
package com.talvinex.hegemonlauncher.ui.screens

import kotlinx.coroutines.flow.FlowCollector

internal class FilterCollector(
    private val downstream: FlowCollector<Int>
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (value >= 0) {
            downstream.emit(value)
        }
    }
}
