/*
 * Wraps the wizard's forward action as a no-argument callback. When invoked, it passes all nine
 * captured values to nextStep, which gets the step and forward holders plus every value that
 * finishWizard is given.
 */
package com.talvinex.hegemonlauncher.ui.welcome

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import kotlinx.coroutines.CoroutineScope

private class WizardNext7(
    private val draft: WelcomeDraft,
    private val step: MutableState<Step>,
    private val forward: MutableState<Boolean?>,
    private val scope: CoroutineScope,
    private val devicesFlow: DevicesFlow,
    private val context: Context,
    private val settings: SettingsDataStore,
    private val onFinished: () -> Unit,
    private val committed: MutableState<Boolean>,
) : Function0<Unit> {
    /**
     * The arguments are positional, so draft, step and forward come first here. The state holders
     * go in as objects, so nextStep sees and changes their values at call time.
     */
    override fun invoke() {
        nextStep(
            draft,
            step,
            forward,
            scope,
            devicesFlow,
            context,
            settings,
            onFinished,
            committed,
        )
    }
}
