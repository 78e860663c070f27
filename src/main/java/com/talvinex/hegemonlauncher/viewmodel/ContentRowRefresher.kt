package com.talvinex.hegemonlauncher.viewmodel

import kotlinx.coroutines.flow.FlowCollector

/** Collects updated movie ids; every row showing an updated movie is rehydrated. */
internal class ContentRowRefresher(
    private val viewModel: ContentRowViewModel
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        viewModel.requestRehydrationForMovie(value)
    }
}
