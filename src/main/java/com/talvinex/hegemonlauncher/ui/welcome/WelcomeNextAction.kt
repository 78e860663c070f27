package com.talvinex.hegemonlauncher.ui.welcome

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import kotlinx.coroutines.CoroutineScope

/** Runs the wizard's `next` action with the captured wizard state. */
internal class WelcomeNextAction(
    private val draft: WelcomeDraft, private val stepState: MutableState<WelcomeStep>, private val forwardState: MutableState<Boolean>, private val scope: CoroutineScope, private val devicesFlow: DevicesFlow, private val context: Context, private val settings: SettingsDataStore, private val onFinished: () -> Unit, private val committedState: MutableState<Boolean>,
) : () -> Unit { override fun invoke() { next(draft, stepState, forwardState, scope, devicesFlow, context, settings, onFinished, committedState) } }
