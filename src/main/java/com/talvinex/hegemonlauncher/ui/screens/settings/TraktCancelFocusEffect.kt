/*
 * Requests TV focus on the Trakt cancel button, but only after the dialog flag reports
 * composition.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

suspend fun TraktCancelFocusEffect(dialogComposed: MutableState<Boolean>) {
    if (dialogComposed.value) {
        TVFocusManager.getInstance().requestFocus(0L, "trakt_cancel_button")
    }
}
