/*
 * Registers the Trakt device dialog focus area, with the cancel button as its default focus.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal suspend fun registerTraktDeviceDialogArea(dialogComposed: MutableState<Boolean>) {
  TVFocusManager.getInstance().registerArea(
    TVFocusArea(areaId = "trakt_device_dialog_area", defaultFocusId = "trakt_cancel_button")
  )
  // This flag is set only after registerArea returns.
  dialogComposed.value = true
}
