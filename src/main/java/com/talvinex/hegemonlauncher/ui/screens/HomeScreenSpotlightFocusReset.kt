/*
 * After a 50 ms pause, unregisters the spotlight carousel's focus when a spotlight focus request
 * is pending.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache
import com.talvinex.hegemonlauncher.ui.focus.unregisterFocus
import kotlinx.coroutines.delay

private suspend fun resetSpotlightFocusAfterDelay(
    cache: HomeScreenCompositionCache,
    requestSpotlightFocus: State<Boolean>,
) {
    if (requestSpotlightFocus.value) {
        try {
            delay(50)
            unregisterFocus("spotlight_carousel")
        } finally {
            cache.requestSpotlightFocus.value = false
        }
    }
}
