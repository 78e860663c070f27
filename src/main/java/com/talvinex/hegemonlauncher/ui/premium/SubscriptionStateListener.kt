package com.talvinex.hegemonlauncher.ui.premium

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.focus.FocusState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Reports the subscription button's focus to [listener] and, once the button is focused,
 * launches the overlay work for [overlayState] in [scope].
 */
class SubscriptionStateListener(private val listener: (Boolean) -> Unit, private val scope: CoroutineScope, private val overlayState: BringIntoViewRequester) : (FocusState) -> Unit {
    override fun invoke(it: FocusState) {
        // The listener gets every focus change, both gains and losses.
        listener(it.isFocused)
        if(it.isFocused) {
            // Each focus gain launches a new coroutine, and its lifetime follows scope.
            scope.launch {
                overlayState.bringIntoView()
            }
        }
    }
}
