/*
 * Registers a focus area for the device dialog, with the Cancel button as its default focus, and
 * then sets the shared dialogComposed flag to true. Because the effect key is Unit, this runs
 * once, on first composition.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

/**
 * Registers the device dialog focus area and marks the dialog as composed.
 */
@Composable
internal fun DialogFocusEffect(
    dialogComposed: MutableState<Boolean>,
) {
    LaunchedEffect(Unit) {
        val tvFocusManager = TVFocusManager.getInstance()
        tvFocusManager.registerArea(
            TVFocusArea(
                areaId = "simkl_device_dialog_area",
                defaultFocusId = "simkl_cancel_button"
            )
        )
        // The flag is set only after registerArea returns, so DialogCancelFocusEffect, which
        // checks it, requests Cancel focus only once the area exists.
        dialogComposed.value = true
    }
}
