/*
 * Empties the shared drawer down-target set when the owning disposable effect ends.
 */
package com.talvinex.hegemonlauncher.ui.screens.simple

import androidx.compose.runtime.DisposableEffectResult

internal class DrawerDownIdsOnDispose : DisposableEffectResult {
  override fun dispose() {
    SimpleLauncherState.drawerDownIds = emptySet()
  }
}
