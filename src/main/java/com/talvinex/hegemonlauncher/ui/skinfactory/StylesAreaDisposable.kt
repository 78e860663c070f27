/*
 * Cleanup result for a Compose disposable effect that takes the "overlay_is_styles_area" focus
 * area out of the TVFocusManager.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal class StylesAreaDisposable(
  private val focusManager: TVFocusManager,
  private val showStyles: MutableState<Boolean>,
) : DisposableEffectResult {
  /**
   * The area is removed only if showStyles is still true when the effect is disposed.
   */
  override fun dispose() { if (showStyles.value) focusManager.removeArea("overlay_is_styles_area") }
}
