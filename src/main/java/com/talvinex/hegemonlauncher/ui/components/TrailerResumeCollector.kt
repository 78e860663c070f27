/*
 * Stores positive durations only, so an unknown player duration, which Media3 reports as negative,
 * keeps the last stored value.
 */
package com.talvinex.hegemonlauncher.ui.components

import com.talvinex.hegemonlauncher.ui.player.MoviePlayerManager
import kotlinx.coroutines.flow.FlowCollector

internal object TrailerResumeCollector : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        if (value > 0) MoviePlayerManager.getState().duration = value
    }
}
