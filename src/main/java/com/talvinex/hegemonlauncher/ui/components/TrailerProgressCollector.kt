/*
 * Stores each received trailer position as currentPosition in the state returned by
 * MoviePlayerManager.getState().
 */
package com.talvinex.hegemonlauncher.ui.components

import com.talvinex.hegemonlauncher.ui.player.MoviePlayerManager
import kotlinx.coroutines.flow.FlowCollector

internal object TrailerProgressCollector : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        MoviePlayerManager.getState().currentPosition = value
    }
}
