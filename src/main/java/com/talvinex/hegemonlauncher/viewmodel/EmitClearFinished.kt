/*
 * Emits a reducer that only turns spotlightGenerating off once clearing ends.
 */
package com.talvinex.hegemonlauncher.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.emitClearFinished() {
        emit { state: SpotlightUiState -> state.copy(spotlightGenerating = false) }
    }
