package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

/**
 * Helper composable that focuses the Cancel button once the dialog has been composed.
 */
@Composable
internal fun DialogCancelFocusEffect(dialogComposed: State<Boolean>) {
    // The flag is read once at launch; with key Unit, a later change to true does not rerun this.
    LaunchedEffect(Unit) {
        if (dialogComposed.value) {
            TVFocusManager.getInstance().requestFocus(0L, "simkl_cancel_button")
        }
    }
}
