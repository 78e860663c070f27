/*
 * Only while the overlay flag is true, asks the TV focus manager to focus the OMDB API input, then
 * suspends for 200 milliseconds.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

private suspend fun announceOmdbApiInputFocus(overlayComposed: MutableState<Boolean>) {
    if (overlayComposed.value) {
        TVFocusManager.getInstance().requestFocus(0L, "omdb_api_input")
        delay(200)
    }
}
