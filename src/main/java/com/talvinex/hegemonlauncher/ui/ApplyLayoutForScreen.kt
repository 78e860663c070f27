/*
 * Stores the layout id for the Discover or Citadel screen, or as the default layout when the
 * screen is any other or null, then bumps the layout revision.
 */
package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutScreen

suspend fun applyLayoutForScreen(
    store: SettingsDataStore,
    screen: LayoutScreen?,
    id: String,
) {
    when (screen) {
        LayoutScreen.DISCOVER -> store.setDiscoverLayoutId(id)
        LayoutScreen.CITADEL -> store.setCitadelLayoutId(id)
        else -> store.setLayoutId(id)
    }
    store.bumpLayoutRevision()
}
