/*
 * A disposal result that does nothing, for effects with nothing to release.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.runtime.DisposableEffectResult

internal class WatchPartyDisposeEmpty : DisposableEffectResult {
    override fun dispose() {}
}
