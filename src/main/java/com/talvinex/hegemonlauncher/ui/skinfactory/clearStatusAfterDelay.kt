/*
 * Clears a non-null status message after 2.5 seconds; a null status returns immediately.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun clearStatusAfterDelay(status: MutableState<String?>) {
    if (status.value != null) {
        delay(2500)
        status.value = null
    }
}
