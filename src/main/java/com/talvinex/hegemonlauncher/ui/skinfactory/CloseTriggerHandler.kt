package com.talvinex.hegemonlauncher.ui.skinfactory

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

/**
 * Obsługa wyzwalacza zamknięcia popupu: reset menedżera fokusu, schowanie klawiatury
 * i powrót do poprzedniego ekranu.
 */
internal fun HandleCloseTrigger(
    focusManager: TVFocusManager,
    context: Context,
    closeTrigger: State<Boolean>,
    onClose: () -> Unit,
    screen: MutableState<Screen>,
    message: MutableState<String?>,
) {
    // Does nothing while the trigger is false; once set, focus is reset and the keyboard hidden
    // before navigating back.
    if (!closeTrigger.value) return
    focusManager.resetCloseOverlay()
    hideKeyboard(context)
    navigateBack(onClose, screen, message)
}
