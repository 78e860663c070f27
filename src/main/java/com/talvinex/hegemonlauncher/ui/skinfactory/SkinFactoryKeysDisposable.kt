/*
 * Clears the SkinFactoryKeys key handler by passing null when its effect is disposed.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.DisposableEffectResult

internal class SkinFactoryKeysDisposable : DisposableEffectResult {
    override fun dispose() {
        SkinFactoryKeys.setKeyHandler(null)
    }
}
