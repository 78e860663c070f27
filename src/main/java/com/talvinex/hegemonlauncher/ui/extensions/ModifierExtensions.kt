/*
 * Scrolls an element into view whenever it gains focus. composed gives each use site its own
 * requester and coroutine scope, and onFocusChanged passes focus states to a remembered callback
 * that launches bringIntoView.
 */
package com.talvinex.hegemonlauncher.ui.extensions

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

fun Modifier.ensureVisibleOnFocus(): Modifier = composed {
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val scope = rememberCoroutineScope()
    // Brings the element into view when it gains focus; a cancelled
    // request is ignored.
    val onFocus = remember(scope, bringIntoViewRequester) {
        { state: FocusState ->
            if (state.isFocused) {
                // bringIntoView suspends, so it runs in the composition's scope, which is
                // cancelled when this modifier leaves composition.
                scope.launch {
                    try {
                        bringIntoViewRequester.bringIntoView()
                    } catch (_: CancellationException) {
                        // intentionally ignored
                    }
                }
            }
        }
    }

    // The requester is attached here so that bringIntoView knows which element to reveal.
    this
        .bringIntoViewRequester(bringIntoViewRequester)
        .onFocusChanged(onFocus)
}
