/*
 * Removes the "overlay_ss_area" focus area from the TV focus manager when the owning Compose
 * effect is disposed.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal class FocusAreaDisposable(private val focusManager: TVFocusManager): DisposableEffectResult {
  override fun dispose() {
    this.focusManager.removeArea("overlay_ss_area")
  }
}
