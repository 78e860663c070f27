package com.talvinex.hegemonlauncher.ui.screens.simple

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

/** Закрывает окно выбора приложений, когда сработал триггер закрытия. */
suspend fun dockPickerCloseWatcher(closeTrigger: State<Boolean>, onClose: () -> Unit) {
    // Each call checks the trigger once. While it is false, nothing happens.
    if (closeTrigger.value) {
        TVFocusManager.getInstance().resetCloseOverlay()
        onClose()
    }
}
