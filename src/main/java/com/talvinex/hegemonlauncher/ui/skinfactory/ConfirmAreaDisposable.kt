/*
 * Cleanup result for a Compose disposable effect that takes the "overlay_is_confirm_area" focus
 * area out of the TVFocusManager.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal class ConfirmAreaDisposable(
  private val focusManager: TVFocusManager,
  private val confirmAction: MutableState<(() -> Unit)?>,
) : DisposableEffectResult {
  /**
   * The area is removed only if a confirm action is still set when the effect is disposed; a null
   * action skips removal.
   */
  override fun dispose() { if (confirmAction.value != null) focusManager.removeArea("overlay_is_confirm_area") }
}
