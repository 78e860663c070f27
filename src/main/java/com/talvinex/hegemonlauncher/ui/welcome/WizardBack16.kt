/*
 * Wraps the wizard's back action as a no-argument callback object that can be handed to a click
 * handler.
 */
package com.talvinex.hegemonlauncher.ui.welcome

import androidx.compose.runtime.MutableState

private class WizardBack16(
    private val devicesFlow: DevicesFlow,
    private val draft: WelcomeDraft,
    private val step: MutableState<Step>,
    private val forward: MutableState<Boolean?>,
) : Function0<Unit> {
    /**
     * It passes the state holders, not their values, so previousStep works on whatever the state
     * is when the callback runs.
     */
    override fun invoke() {
        previousStep(devicesFlow, draft, step, forward)
    }
}
