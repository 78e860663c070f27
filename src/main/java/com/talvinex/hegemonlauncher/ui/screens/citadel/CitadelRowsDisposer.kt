/*
 * When the effect leaves composition, clears the shared list-scrolling flag in CitadelData.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.runtime.DisposableEffectResult

internal class CitadelRowsDisposer : DisposableEffectResult {
  override fun dispose() {
    CitadelData.listScrolling = false
  }
}
