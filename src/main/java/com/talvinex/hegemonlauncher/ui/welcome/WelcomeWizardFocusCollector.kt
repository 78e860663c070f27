package com.talvinex.hegemonlauncher.ui.welcome

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * Keeps focus on the wizard overlay by remembering the last overlay item and pulling stray focus
 * back to it.
 */
internal class WelcomeWizardFocusCollector(private val stepState: MutableState<com.talvinex.hegemonlauncher.ui.welcome.WelcomeStep>, private val lastWizardFocusState: MutableState<String?>) : FlowCollector<String?> {
    override suspend fun emit(focusId: String?) {
        // Only touches the logger object; nothing is written.
        AppLogger
        // Remember the last focused wizard overlay item as the fallback home.
        if (focusId != null && focusId.startsWith("overlay_welcome_")) {
            // Only overlay_welcome_ ids become home; other overlay_ ids are let through but not
            // remembered.
            lastWizardFocusState.value = focusId
        }
        // Focus inside the current step's own lists is an intended move.
        val isStepFocus = when (stepState.value) {
            com.talvinex.hegemonlauncher.ui.welcome.WelcomeStep.SERVERS -> (focusId?.startsWith("mediaservers_") == true) || focusId == "app_settings_menu_item_12"
            com.talvinex.hegemonlauncher.ui.welcome.WelcomeStep.PROVIDERS -> (focusId?.startsWith("streaming_provider_") == true) || focusId == "app_settings_menu_item_5"
            else -> false
        }
        // Focus that escaped the overlay is sent back to the remembered home.
        if (focusId != null && !focusId.startsWith("overlay_") && !isStepFocus) {
            // Null ids and overlay ids never refocus. With no home remembered yet, stray focus
            // stays where it is.
            lastWizardFocusState.value?.let { home ->
                delay(40)
                TVFocusManager.getInstance().requestFocusNow(home)
            }
        }
    }
}
