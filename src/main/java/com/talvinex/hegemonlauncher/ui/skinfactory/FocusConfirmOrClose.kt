/*
 * After a 60 ms pause, moves focus to the confirm-save target or the close target, depending on
 * the confirm flag.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun focusConfirmOrClose(focusManager: TVFocusManager, confirm: MutableState<Boolean>) {
    delay(60L)
    // The confirm-save target is chosen only when readFlag(confirm) is true.
    focusManager.requestFocus(0, if (readFlag(confirm)) "overlay_sf_confirm_save" else "overlay_sf_close")
}
