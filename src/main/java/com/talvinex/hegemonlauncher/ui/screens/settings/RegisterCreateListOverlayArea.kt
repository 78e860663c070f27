/*
 * Registers the overlay's focus area with the list name input as its default target, then sets
 * overlayComposed, which focusListInputAfterDelay checks first.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

fun registerCreateListOverlayArea(overlayComposed: MutableState<Boolean>) {
    val fm = TVFocusManager.getInstance()
    fm.registerArea(TVFocusArea("create_list_overlay_area", defaultFocusId = "create_list_input"))
    overlayComposed.value = true
}
