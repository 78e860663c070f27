/*
 * Suspend effect that takes the resolved Discover layout, its presentation, the hero choice, and
 * the layout id and revision states, and binds the AppLogger object to a local.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.homelayout.layout.DiscoverHero
import com.talvinex.hegemonlauncher.ui.homelayout.layout.DiscoverPresentation
import com.talvinex.hegemonlauncher.ui.homelayout.layout.ResolvedLayout
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun logDiscoverLayoutEffect(
    discoverLayout: ResolvedLayout?,
    presentation: DiscoverPresentation,
    hero: DiscoverHero,
    discoverLayoutId: State<String?>,
    discoverLayoutRevision: State<Int>
) {
    @Suppress("UNUSED_VARIABLE")
    val logger = AppLogger
}
