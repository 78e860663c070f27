/*
 * Streams changes of slideTransition.isRunning into SpotlightTransitionCollector, suspending until
 * the calling coroutine is cancelled.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.snapshotFlow
import androidx.compose.animation.core.Transition

/**
 * 监听幻灯片过渡是否正在运行
 */
suspend fun spotlightTransitionEffect(slideTransition: Transition<*>) {
    snapshotFlow { slideTransition.isRunning }
        .collect(SpotlightTransitionCollector)
}
