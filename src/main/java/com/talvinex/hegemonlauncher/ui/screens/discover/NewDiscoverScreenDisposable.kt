/*
 * Clears the shared discover backdrop flag and image in HomeLayoutMode when a Compose disposable
 * effect ends.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode

class NewDiscoverScreenDisposable : DisposableEffectResult {
    override fun dispose() {
        HomeLayoutMode.discoverBackdropState = false
        HomeLayoutMode.discoverImageState = null
    }
}
