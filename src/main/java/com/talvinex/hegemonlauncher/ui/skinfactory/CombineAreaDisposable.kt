/*
 * Cleanup result for a Compose disposable effect that takes the "overlay_is_combine_area" focus
 * area out of the TVFocusManager.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal class CombineAreaDisposable(
  private val focusManager: TVFocusManager,
  private val combining: MutableState<Boolean>,
) : DisposableEffectResult {
  /**
   * The area is removed only if combining is still true when the effect is disposed.
   */
  override fun dispose() { if (combining.value) focusManager.removeArea("overlay_is_combine_area") }
}
