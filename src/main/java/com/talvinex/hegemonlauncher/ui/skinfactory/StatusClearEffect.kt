package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Clears a shown status message after a fixed delay.
internal suspend fun clearStatusAfterDelay(status: MutableState<String?>) {
    // A null status has nothing to clear, so no delay is started.
    if (status.value != null) {
        delay(2500L)
        status.value = null
    }
}
