package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.State

/** When Save or Cancel is focused, scrolls the column to its end so the
 *  buttons are visible. */
internal suspend fun keepEditButtonsInView(scrollState: ScrollState, currentFocusId: State<String?>) {
    if (currentFocusId.value == "edit_row_save" || currentFocusId.value == "edit_row_cancel")
        // maxValue is the end of the scroll range, where the buttons sit.
        scrollState.animateScrollTo(scrollState.maxValue)
}
