package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.iconstyle.IconStyle
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

/** When a delete confirmation is pending, moves focus to its No button. */
internal suspend fun focusDeleteNoWhenDeleting(
    manager: TVFocusManager,
    deleting: MutableState<Pair<String, IconStyle>?>,
) {
    // Returns at once when nothing is pending deletion. Otherwise it waits 60 ms so the
    // confirmation appears before No is focused.
    if (deleting.value != null) {
        delay(60L)
        manager.requestFocus(0L, "overlay_is_style_del_no")
    }
}
