/*
 * Cleanup result for a Compose disposable effect that removes the icon style editor focus area and
 * clears the SkinFactoryKeys handler.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal class IconStyleEditorKeyDisposable(
  private val focusManager: TVFocusManager,
) : DisposableEffectResult {
  override fun dispose() {
    // Both steps run on every dispose, with no flag check.
    focusManager.removeArea("overlay_icon_style_editor_area")
    SkinFactoryKeys.setKeyHandler(null)
  }
}
