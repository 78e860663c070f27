package com.talvinex.hegemonlauncher.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Reactive flow of the state's rows-ready flag. */
val ContentRowViewModel.rowsReadyFlow: Flow<Boolean>
    get() = container.stateFlow.map { it.rowsReady }
