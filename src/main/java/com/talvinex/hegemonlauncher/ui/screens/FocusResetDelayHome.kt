/*
 * A suspend function object for the home screen that waits 50 ms and then writes false into the
 * Compose state it was given.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Clears the focus-without-selection flag after a short delay. */
internal class FocusResetDelayHome(
    private val focusWithoutSelection: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The wait suspends without blocking a thread, and cancelling the caller here leaves the
        // flag true.
        delay(50L)
        focusWithoutSelection.value = false
    }
}
