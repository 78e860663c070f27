package com.talvinex.hegemonlauncher.ui.screens.simple

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

/** После короткой паузы ставит фокус на первую плитку окна выбора. */
suspend fun dockPickerFocusDelay() {
    // The pause lets the picker tiles compose before focus goes to tile 0.
    delay(120)
    TVFocusManager.getInstance().requestFocusWithRetry(60, 25, "overlay_simple_pick_0")
}
