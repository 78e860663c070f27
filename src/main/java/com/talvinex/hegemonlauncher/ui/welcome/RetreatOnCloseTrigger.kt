/*
 * Turns a close request into a step back in the wizard: when closeTrigger is set and no picker is
 * open, the close overlay is reset and previousStep moves the wizard back.
 */
package com.talvinex.hegemonlauncher.ui.welcome

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

fun retreatOnCloseTrigger(
    focusManager: TVFocusManager,
    closeTrigger: State<Boolean>,
    pickerOpen: MutableState<Boolean>,
    step: MutableState<WelcomeStep>,
    devicesFlow: DevicesFlow,
    draft: WelcomeDraft,
    forward: MutableState<Boolean>,
) {
    val triggered = closeTrigger.value
    if (triggered) {
        // The trigger is ignored while the picker is open.
        if (pickerOpen.value) {
            return
        }
        focusManager.resetCloseOverlay()
        previousStep(devicesFlow, draft, step, forward)
    }
}
