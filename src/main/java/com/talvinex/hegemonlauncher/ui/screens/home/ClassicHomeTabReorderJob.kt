/*
 * Hides the spotlight when library reorder mode starts and restores its height when reorder mode
 * ends. Reorder mode counts as active while a locked row id is set, and the caller-owned flag
 * holds the previous state, so each transition acts only once.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import com.talvinex.hegemonlauncher.util.AppLogger

import com.talvinex.hegemonlauncher.ui.state.SpotlightDimensionController
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal suspend fun updateReorderState(
    reorderLockedRowId: State<String?>,
    wasReorderModeActive: MutableState<Boolean>,
    isContentRowFocused: MutableState<Boolean>
) {
    val isInReorderMode = reorderLockedRowId.value != null

    if (isInReorderMode && !wasReorderModeActive.value) {
        val reorderCause = "reorder_mode_enter"
        SpotlightDimensionController.setHeight(0, "hidden:$reorderCause")
        AppLogger.d(
            "SPOTLIGHT_HEIGHT",
            "UI: Hiding spotlight during library reorder"
        )
    } else if (!isInReorderMode && wasReorderModeActive.value) {
        // On exit, a focused content row gets the compact height, and otherwise the full spotlight
        // height returns.
        if (isContentRowFocused.value) {
            SpotlightDimensionController.setCompactHeight("reorder_mode_exit_content_row")
        } else {
            SpotlightDimensionController.setNormalHeight("reorder_mode_exit_spotlight")
        }
    }

    wasReorderModeActive.value = isInReorderMode
}
