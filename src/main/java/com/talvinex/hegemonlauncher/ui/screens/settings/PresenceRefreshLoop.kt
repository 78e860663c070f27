/*
 * Calls refreshPresence once a minute until the calling coroutine is cancelled.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import kotlinx.coroutines.delay

private suspend fun presenceRefreshLoop(runtime: P2pRuntime) {
    while (true) {
        // The first refresh happens immediately, before any wait.
        runtime.refreshPresence()
        delay(60_000L)
    }
}
