/*
 * Stores each collected string as the view model's sort type, then reloads the apps so the list
 * follows it.
 */
package com.talvinex.hegemonlauncher.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class AppsViewModelSearchCollector(private val viewModel: AppsViewModel) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // An empty value falls back to "alpha"
        viewModel._sortType.value = if (value.isEmpty()) "alpha" else value
        viewModel.loadApps()
    }
}
