package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

/** Moves focus to the new-style entry shortly after the style list is shown. */
internal suspend fun focusNewStyleWhenShown(
    manager: TVFocusManager,
    showStyles: MutableState<Boolean>,
) {
    // Returns at once when the list is hidden. Otherwise the 60 ms wait lets the list appear
    // before focus is requested.
    if (showStyles.value) {
        delay(60L)
        manager.requestFocus(0L, "overlay_is_style_new")
    }
}
