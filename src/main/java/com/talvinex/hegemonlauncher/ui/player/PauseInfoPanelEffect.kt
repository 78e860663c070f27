/*
 * Acts as a DisposableEffect body that publishes this row's index to PauseInfoPanelState when
 * selected, or -1 otherwise.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/** Passes the row index, or -1 when not selected, to [PauseInfoPanelState]. */
class PauseInfoPanelEffect(val index: Int, val selected: Boolean) :
    Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(arg: DisposableEffectScope): DisposableEffectResult {
        PauseInfoPanelState.setRowsReadyFor(if (selected) index else -1)
        return object : DisposableEffectResult {
            override fun dispose() {
                // Clearing only when the stored value still equals this index keeps a newer row's
                // published index from being wiped.
                if (PauseInfoPanelState.getRowsReadyFor() == index) PauseInfoPanelState.setRowsReadyFor(-1)
            }
        }
    }
}
