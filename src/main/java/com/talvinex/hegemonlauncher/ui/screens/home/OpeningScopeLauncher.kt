/*
 * Starts the info-panel and rows opening animations as two child coroutines in the given scope and
 * returns without waiting for them.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OpeningScopeLauncher(private val `target`: Float, private val opening: Boolean) {
    suspend fun run(scope: CoroutineScope) {
        // Info panel and rows animate in parallel.
        scope.launch { OpeningPanelAnimation(`target`, opening).run() }
        scope.launch { OpeningRowsAnimation(`target`, opening).run() }
    }
}
