package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

// Waits briefly so the picker's focus targets exist before focus moves there.
internal suspend fun restoreColorFocus(focusManager: TVFocusManager, picker: MutableState<PickerSession?>) {
    // Skipped when no picker session is open, so focus stays where it already is.
    if (picker.value != null) { delay(60L); focusManager.requestFocus(0, "overlay_sf_color_h") }
}
