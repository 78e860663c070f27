/*
 * Writes every emitted Boolean into HomeLayoutMode.spotlightTransitioningState, which keeps the
 * latest transition-running value.
 */
package com.talvinex.hegemonlauncher.ui.components

import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode
import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集幻灯片过渡的运行状态
 */
object SpotlightTransitionCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        HomeLayoutMode.spotlightTransitioningState = value
    }
}
