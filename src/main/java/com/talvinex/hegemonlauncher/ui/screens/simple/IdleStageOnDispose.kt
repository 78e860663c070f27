/*
 * Puts the shared idle stage back to ACTIVE when the owning disposable effect ends.
 */
package com.talvinex.hegemonlauncher.ui.screens.simple

import androidx.compose.runtime.DisposableEffectResult

internal class IdleStageOnDispose : DisposableEffectResult {
  override fun dispose() {
    SimpleLauncherState.setIdleStage(IdleStage.ACTIVE)
  }
}
