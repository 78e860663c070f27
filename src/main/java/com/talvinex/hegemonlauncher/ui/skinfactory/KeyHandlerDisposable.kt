/*
 * Cleanup result that clears the SkinFactoryKeys key handler when its disposable effect ends.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.DisposableEffectResult

internal class KeyHandlerDisposable : DisposableEffectResult {
  override fun dispose() = SkinFactoryKeys.setKeyHandler(null)
}
