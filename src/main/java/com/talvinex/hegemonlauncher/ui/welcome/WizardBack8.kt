/*
 * Wraps the wizard's back action as a no-argument callback object that can be handed to a click
 * handler.
 */
package com.talvinex.hegemonlauncher.ui.welcome

import androidx.compose.runtime.MutableState

private class WizardBack8(
    private val devicesFlow: DevicesFlow,
    private val draft: WelcomeDraft,
    private val step: MutableState<Step>,
    private val forward: MutableState<Boolean?>,
) : Function0<Unit> {
    /**
     * The step and forward holders go in as objects, so previousStep works on their values at call
     * time, not at construction.
     */
    override fun invoke() {
        previousStep(devicesFlow, draft, step, forward)
    }
}
