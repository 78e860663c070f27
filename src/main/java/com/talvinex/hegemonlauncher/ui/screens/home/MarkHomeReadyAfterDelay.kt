/*
 * Waits 4.5 seconds and then, only if the home screen is still not marked ready, logs the current
 * readiness values and reveals it anyway, so stalled readiness checks cannot keep it hidden
 * forever.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

internal suspend fun markHomeReadyAfterDelay(
    spotlightReady: Boolean,
    mainActivity: MainActivity?,
    isHomeReady: MutableState<Boolean>,
    anyRowReady: State<Boolean>,
    readyRowCount: State<Int>,
    isWatchNextBuilding: State<Boolean>
) {
    delay(4500L)
    if (!isHomeReady.value) {
        AppLogger.i(
            "HomeScreen",
            "Timeout fallback reveal triggered (spotlightReady=$spotlightReady anyRowReady=${anyRowReady.value} readyRows=${readyRowCount.value} watchNextBuilding=${isWatchNextBuilding.value})"
        )
        // The shared flag is set before the activity is told; with a null activity only the flag
        // changes.
        isHomeReady.value = true
        mainActivity?.markHomeReady()
    }
}
