package com.talvinex.hegemonlauncher.ui

import android.view.WindowManager
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.screensaver.ScreensaverController
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

/**
 * Polls every five seconds and starts the screensaver once the user has been idle for the
 * configured number of minutes, the screensaver is enabled and the idle gate allows it.
 * Keeps the screen on while the screensaver runs.
 */
internal suspend fun MainActivity.screensaverWatchLoop() {
    val dataStore = SettingsDataStore.getOrCreate(applicationContext)
    // Never exits on its own; it stops only when the coroutine is cancelled at a delay or read.
    while (true) {
        // The first check runs five seconds after start, not immediately.
        delay(5000L)
        // An already running screensaver is never activated again.
        if (ScreensaverController.isActive()) continue
        if (!dataStore.screensaverEnabled.first()) continue
        // For example, 10 minutes gives 10 × 60,000 = 600,000 ms.
        val thresholdMs = dataStore.screensaverIdleMinutes.first().toLong() * 60_000L
        if (!idleMonitor.hasIdledFor(thresholdMs)) continue

        val gate = buildIdleGateState()
        // Only start while the app is in the foreground and nothing blocks the screensaver
        if (!gate.appInForeground() || gate.playerActive() || gate.overlayOpen() || gate.textInputFocused() ||
            gate.watchPartyActive()
        ) {
            continue
        }
        val returnTarget = TVFocusManager.getInstance().getCurrentFocusedId()
        if (ScreensaverController.activate(returnTarget)) {
            // The flag is added only when activation succeeds, and this loop never clears it.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}
