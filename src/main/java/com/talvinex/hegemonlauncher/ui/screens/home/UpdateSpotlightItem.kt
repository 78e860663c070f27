/*
 * Points the spotlight machine at one item and then publishes the machine's state.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import com.talvinex.hegemonlauncher.model.ContentItem
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightMachine

internal fun updateSpotlightItem(
    spotlightMachine: SpotlightMachine<ContentItem>,
    contentItem: ContentItem,
    publishSpotlightState: () -> Unit,
) {
    // Focus comes first, so the publish carries the new item rather than the previous one.
    spotlightMachine.focus(contentItem)
    publishSpotlightState()
}
