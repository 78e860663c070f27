package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal class ColorAreaDisposable(
  private val focusManager: TVFocusManager,
  private val picker: MutableState<ColorSession?>,
) : DisposableEffectResult {
  /**
   * The color focus area is removed whenever the effect is disposed.
   */
  override fun dispose() { focusManager.removeArea("overlay_skin_factory_color_area") }
}
