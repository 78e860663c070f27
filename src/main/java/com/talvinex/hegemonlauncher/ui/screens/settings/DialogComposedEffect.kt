/*
 * Runs as a coroutine effect when the device dialog appears. It registers the dialog's focus area,
 * with the cancel button as its default focus, and then sets a flag that
 * WeTrakrDialogCancelFocusEffect checks before it moves focus.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.CoroutineScope

// Registers the device dialog focus area and marks the dialog as composed.
internal class DialogComposedEffect(
    private val dialogComposed: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        TVFocusManager.getInstance().registerArea(
            TVFocusArea(
                areaId = "wetrakr_device_dialog_area",
                defaultFocusId = "wetrakr_cancel_button"
            )
        )
        // The flag is set only after registration, so the cancel-focus effect cannot ask for focus
        // before its area exists.
        dialogComposed.value = true
    }
}
