package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.CoroutineScope

// Moves focus to the cancel button once the dialog has been composed.
internal class WeTrakrDialogCancelFocusEffect(
    private val dialogComposed: State<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // While the flag is false this does nothing. Focus moves only on a run after the flag
        // turns true. 0L requests it without delay.
        if (dialogComposed.value) {
            TVFocusManager.getInstance().requestFocusImmediately("wetrakr_cancel_button", 0L)
        }
    }
}
