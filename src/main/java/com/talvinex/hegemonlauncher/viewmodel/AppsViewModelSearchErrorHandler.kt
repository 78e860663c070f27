/*
 * On a flow error, emits "alpha" to the given collector in place of the failed value.
 */
package com.talvinex.hegemonlauncher.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class AppsViewModelSearchErrorHandler(private val viewModel: AppsViewModel) {
    suspend fun handle(collector: FlowCollector<String>, error: Throwable) {
        collector.emit("alpha")
    }
}
