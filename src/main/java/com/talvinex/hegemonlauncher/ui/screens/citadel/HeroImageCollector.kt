/*
 * Collector for runCinemaHero's flow that stores each emitted blurred image, or null, in
 * HomeLayoutMode.citadelImageState.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode
import kotlinx.coroutines.flow.FlowCollector

internal object HeroImageCollector : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        HomeLayoutMode.citadelImageState = value
    }
}
