package com.talvinex.hegemonlauncher.ui.welcome

import androidx.compose.runtime.MutableState

/** Runs the wizard's `back` action with the captured wizard state. */
internal class WelcomeBackActionB(
    private val devicesFlow: DevicesFlow, private val draft: WelcomeDraft, private val stepState: MutableState<WelcomeStep>, private val forwardState: MutableState<Boolean>,
) : () -> Unit { override fun invoke() { back(devicesFlow, draft, stepState, forwardState) } }
