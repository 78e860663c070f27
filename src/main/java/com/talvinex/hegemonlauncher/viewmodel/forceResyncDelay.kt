/*
 * Waits five seconds, then clears the view model's sync message.
 */
package com.talvinex.hegemonlauncher.viewmodel

import kotlinx.coroutines.delay

internal suspend fun forceResyncDelay(viewModel: TraktViewModel) {
    delay(5000)
    viewModel._syncMessage.value = null
}
