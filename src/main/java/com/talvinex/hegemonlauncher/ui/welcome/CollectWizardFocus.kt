/*
 * Feeds every focus id from the focus manager's flow into a WelcomeWizardFocusCollector that
 * shares the given step and last-focus states.
 */
package com.talvinex.hegemonlauncher.ui.welcome

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal suspend fun collectWizardFocus(stepState: MutableState<WelcomeStep>, lastWizardFocusState: MutableState<String?>) {
    TVFocusManager.getInstance().currentFocusState.collect(WelcomeWizardFocusCollector(stepState, lastWizardFocusState))
}
