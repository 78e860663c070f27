/*
 * Waits 2.5 seconds and then clears a non-null status; a null status returns at once.
 */
package com.talvinex.hegemonlauncher.ui.layoutfactory

import androidx.compose.runtime.MutableState

internal suspend fun clearStatusAfterDelay(status: MutableState<String?>) {
    if (status.value != null) {
        kotlinx.coroutines.delay(2_500)
        status.value = null
    }
}
