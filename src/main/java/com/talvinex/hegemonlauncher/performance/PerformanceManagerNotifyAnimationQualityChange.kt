package com.talvinex.hegemonlauncher.performance

import kotlinx.coroutines.launch

/**
 * Launches on scope, so the call returns without waiting.
 */
fun PerformanceManager.notifyAnimationQualityChange() {
    scope.launch {
        // Currently a no-op coroutine
    }
}
