/*
 * Emits a reducer that only turns spotlightGenerating on as clearing begins.
 */
package com.talvinex.hegemonlauncher.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.emitClearStarted() {
        emit { state: SpotlightUiState -> state.copy(spotlightGenerating = true) }
    }
