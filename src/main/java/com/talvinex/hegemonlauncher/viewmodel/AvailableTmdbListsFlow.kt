package com.talvinex.hegemonlauncher.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Reactive flow of the available TMDB lists. */
val ContentRowViewModel.availableTmdbListsFlow: Flow<List<*>>
    get() = container.stateFlow.map { it.availableTmdbLists }
