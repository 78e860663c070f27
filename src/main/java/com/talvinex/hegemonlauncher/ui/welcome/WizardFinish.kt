/*
 * Wraps the wizard's finish action as a no-argument callback. When invoked, it passes its captured
 * scope, devices flow, draft, context, settings store and completion callback to finishWizard.
 */
package com.talvinex.hegemonlauncher.ui.welcome

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import kotlinx.coroutines.CoroutineScope

private class WizardFinish(
    private val scope: CoroutineScope,
    private val devicesFlow: DevicesFlow,
    private val draft: WelcomeDraft,
    private val step: MutableState<Step>,
    private val context: Context,
    private val settings: SettingsDataStore,
    private val onFinished: () -> Unit,
    private val committed: MutableState<Boolean>,
) : Function0<Unit> {
    /**
     * The committed holder is passed as the object itself, so any value finishWizard writes to it
     * is seen by everything else that holds the same state.
     */
    override fun invoke() {
        finishWizard(
            scope,
            devicesFlow,
            draft,
            context,
            settings,
            onFinished,
            committed,
        )
    }
}
